/*
 * Stand-in for the app shell's photo viewer (swb.kf.ab.JP), which is not in this part of the
 * program: shows the photo at "position" of "urls" and which of how many it is.
 */
package swb.kf.ab;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.sns.bean.MyPhotoItemBean;

import java.util.List;

import com.bumptech.glide.Glide;

public class JP extends Activity {

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<MyPhotoItemBean> urls = (List<MyPhotoItemBean>) getIntent().getSerializableExtra("urls");
        int position = getIntent().getIntExtra("position", 0);
        TextView count = new TextView(this);
        count.setText((position + 1) + "/" + urls.size());
        ImageView photo = new ImageView(this);
        Glide.with(this).load(urls.get(position).getImage_url()).into(photo);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(count);
        layout.addView(photo, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setContentView(layout);
    }
}
