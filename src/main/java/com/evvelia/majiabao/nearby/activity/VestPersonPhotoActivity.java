/*
 * Shows one user's album as a three-column grid filled once, in initData, with the first 20 photos
 * from the album-list endpoint. Tapping a photo opens a full-screen viewer at that photo. The
 * report button opens a bottom sheet that leads to the complaint screen for the same user, and the
 * back button closes the page.
 */
package com.evvelia.majiabao.nearby.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.evvelia.kehx.BaseQuickAdapter;
import cn.evvelia.kehx.HttpCallback;
import cn.evvelia.kehx.HttpManager;
import cn.evvelia.kehx.GsonHelper;
import cn.evvelia.kehx.TypeToken;

import com.common.sns.bean.MyPhotoItemBean;
import com.evvelia.majiabao.common.activity.VestComplainActivity;
import com.evvelia.majiabao.common.base.BaseActivity;
import com.evvelia.majiabao.common.base.BaseListBean;
import com.evvelia.majiabao.common.utils.DpPxConversion;
import com.evvelia.majiabao.common.utils.GridSpacingItemDecoration;
import com.evvelia.majiabao.common.view.VestBaseDialog;
import com.evvelia.majiabao.nearby.R;
import com.evvelia.majiabao.nearby.adapter.VestPersonPhotoAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VestPersonPhotoActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private ImageView img_set_back, img_report;
    private RecyclerView rcy_photo;
    private VestPersonPhotoAdapter photoAdapter;
    private VestBaseDialog dialog;
    /**
     * Target user from the square_to_uid extra. It is sent as to_uid and passed to the complaint
     * screen as toUid.
     */
    String uid;

    @Override
    public int initContentView() {
        return R.layout.activity_person_photo_vest;
    }

    @Override
    public void initView() {
        super.initView();
        img_set_back = findViewById(R.id.img_set_back);
        img_report = findViewById(R.id.img_report);
        tv_title = findViewById(R.id.tv_title);
        rcy_photo = findViewById(R.id.rcy_photo);
    }

    @Override
    public void initData() {
        super.initData();
        dialog = new VestBaseDialog(this);
        img_set_back.setOnClickListener(this);
        img_report.setOnClickListener(this);
        tv_title.setText(String.format("%s的照片", getIntent().getStringExtra("nickName")));
        uid = getIntent().getStringExtra("square_to_uid");
        photoAdapter = new VestPersonPhotoAdapter();
        photoAdapter.setNewData(null);
        photoAdapter.bindToRecyclerView(rcy_photo);
        rcy_photo.setLayoutManager(new GridLayoutManager(this, 3));
        rcy_photo.setAdapter(photoAdapter);
        // Matches the three-column layout manager with 8 dp of spacing, converted to pixels for
        // this device.
        rcy_photo.addItemDecoration(new GridSpacingItemDecoration(3, DpPxConversion.getInstance().dp2px(this, 8.0F), false));
        photoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The viewer gets the adapter's current list together with the tapped index.
                List<MyPhotoItemBean> photoUrls = adapter.getData();
                browserPhoto(position, photoUrls);
            }
        });
        getPhotoList();
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.img_set_back){
            finish();
        }else if(view.getId() == R.id.img_report){
            dialog.showBottomDialog(1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(VestPersonPhotoActivity.this, VestComplainActivity.class);
                    intent.putExtra("toUid", uid);
                    startActivity(intent);
                    dialog.dismissDialog();
                }
            });
        }
    }

    //功能描述：浏览大图
    private void browserPhoto(int position ,List<MyPhotoItemBean> photoUrls) {
        // ComponentName(Context, String) places the class name in this app's package, so the
        // intent only resolves if the app declares that class.
        ComponentName componentName = new ComponentName(this, "swb.kf.ab.JP");
        Intent intent = new Intent();
        intent.setComponent(componentName);
        ArrayList<MyPhotoItemBean> urls = new ArrayList<>();
        // Only each item's image URL is copied into fresh beans, so every other field reaches the
        // viewer at its default value.
        for (int i = 0; i < photoUrls.size(); i++) {
            MyPhotoItemBean photoItemBean = new MyPhotoItemBean();
            photoItemBean.setImage_url(photoUrls.get(i).getImage_url());
            urls.add(photoItemBean);
        }
        intent.putExtra("urls",urls);
        // The index of the tapped photo, used as the starting page in the viewer.
        intent.putExtra("position", position);
        startActivity(intent);
    }

    private void getPhotoList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", uid);
        // Always cursor "0" with 20 rows, so only the first 20 photos are ever requested.
        params.put("_request_id", "0");
        params.put("_rows", "20");
        HttpManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object errorEntity) {
            }

            @Override
            public void onSuccess(Object json) {
                GsonHelper gsonHelper = new GsonHelper();
                BaseListBean<MyPhotoItemBean> baseBean = gsonHelper.fromJson((String) json, new TypeToken<BaseListBean<MyPhotoItemBean>>() {
                }.getType());
                // On code "0" with a non-null list the grid is replaced; missing data leaves it
                // empty. Any other code shows the server's msg in a toast.
                if ("0".equals(baseBean.getCode())) {
                    if(baseBean.getData() != null && baseBean.getData().getList() != null){
                        List<MyPhotoItemBean> photoItemBeans = baseBean.getData().getList();
                        if (photoItemBeans != null)
                            photoAdapter.setNewData(photoItemBeans);
                    }
                } else {
                    Toast.makeText(VestPersonPhotoActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, "post", params, "api/User.Album/lists");
    }
}
