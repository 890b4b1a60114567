/*
 * Stand-in for the device's gallery picker (cn.finalteam.rxgalleryfinal), which no registry serves:
 * lists the images in the device's Pictures folder, lets the user tick up to the number asked and
 * an "原图" box, and hands the picks to the waiting callback on "确定".
 */
package cn.finalteam.rxgalleryfinal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.evvelia.kehx.MediaPickResult;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;

public class GalleryActivity extends Activity {

    public interface OnPicked {
        void onPicked(MediaPickResult result);
    }

    private static OnPicked pending;

    public static void open(Activity activity, int max, OnPicked onPicked) {
        pending = onPicked;
        activity.startActivity(new Intent(activity, GalleryActivity.class).putExtra("max", max));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int max = getIntent().getIntExtra("max", 1);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .listFiles((dir, name) -> name.matches("(?i).+\\.(png|jpe?g|gif|webp)"));
        final List<CheckBox> boxes = new ArrayList<>();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                CheckBox box = new CheckBox(this);
                box.setText(file.getName());
                box.setTag(file.getAbsolutePath());
                box.setOnCheckedChangeListener((button, checked) -> {
                    if (checked && checkedPaths(boxes).size() > max) {
                        button.setChecked(false);
                        Toast.makeText(this, "最多选择" + max + "张", Toast.LENGTH_SHORT).show();
                    }
                });
                boxes.add(box);
                list.addView(box);
            }
        }
        final CheckBox original = new CheckBox(this);
        original.setText("原图");
        list.addView(original);
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            List<MediaBean> medias = new ArrayList<>();
            for (String path : checkedPaths(boxes)) {
                medias.add(new MediaBean(path, path));
            }
            finish();
            if (!medias.isEmpty() && pending != null) {
                pending.onPicked(new MediaPickResult(medias, original.isChecked()));
            }
            pending = null;
        });
        list.addView(ok);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }

    private static List<String> checkedPaths(List<CheckBox> boxes) {
        List<String> paths = new ArrayList<>();
        for (CheckBox box : boxes) {
            if (box.isChecked()) {
                paths.add((String) box.getTag());
            }
        }
        return paths;
    }
}
