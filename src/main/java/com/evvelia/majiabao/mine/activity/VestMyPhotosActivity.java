/*
 * Keeps the album rows in myPhotoList, which is passed to the adapter's constructor and rebuilt by
 * getPhotoList. The adapter's showSelect flag and selectId list hold select mode and the chosen
 * ids, and the click listeners, onClick and onKeyDown toggle them. An upload batch runs
 * selectPhoto, then callBack, then addPicToServer for each uploaded image. Each finished image,
 * successful or not, posts one message to handler, which reloads the list once the count reaches
 * the batch size. Deleting posts the selected ids joined by commas and reloads shortly after the
 * server confirms.
 */
package com.evvelia.majiabao.mine.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.evvelia.kehx.MediaPickResult;
import cn.evvelia.kehx.BaseQuickAdapter;
import cn.evvelia.kehx.HttpManager;
import cn.evvelia.kehx.HttpCallback;
import cn.evvelia.kehx.OssUploadCallback;
import cn.evvelia.kehx.OssUtils;
import cn.evvelia.kehx.GsonHelper;
import cn.evvelia.kehx.TypeToken;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.evvelia.majiabao.common.base.BaseBean;
import com.common.sns.bean.MyPhotoItemBean;
import com.evvelia.majiabao.common.base.BaseActivity;
import com.evvelia.majiabao.common.base.BaseListBean;
import com.evvelia.majiabao.common.bean.PhotoItemBean;
import com.evvelia.majiabao.common.utils.DpPxConversion;
import com.evvelia.majiabao.common.utils.GridSpacingItemDecoration;
import com.evvelia.majiabao.common.utils.PermissionUtils;
import com.evvelia.majiabao.common.utils.PicAndVideoUtils;
import com.evvelia.majiabao.mine.R;
import com.evvelia.majiabao.mine.adapter.VestMinePhotoAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The user's own album in a 3-column grid. Edit mode turns taps into multi-select for deletion.
 * Upload stores each picked image through OssUtils and then registers its URL with the server.
 */
public class VestMyPhotosActivity extends BaseActivity implements View.OnClickListener {

    private ImageView img_cancel;
    private RecyclerView rcy_photo;
    private List<PhotoItemBean> myPhotoList = new ArrayList<>();
    VestMinePhotoAdapter photoAdapter;
    TextView tv_del;
    private ImageView img_upload, img_no_data;

    private PermissionUtils permissionUtils;
    private OssUtils ossUtils;
    String uid;
    /**
     * Number of images in the current upload batch that have finished, either way. selectPhoto
     * resets it and handler increments it.
     */
    private int tempCount = 0;

    @Override
    public int initContentView() {
        return R.layout.activity_myphotos_vest;
    }

    @Override
    public void initView() {
        super.initView();
        img_cancel = findViewById(R.id.img_cancel);
        tv_del = findViewById(R.id.tv_del);
        rcy_photo = findViewById(R.id.rcy_photo);
        img_upload = findViewById(R.id.img_upload);
        img_no_data = findViewById(R.id.img_no_data);
    }

    @Override
    public void initData() {
        super.initData();

        uid = getIntent().getStringExtra("user_uid");

        permissionUtils = new PermissionUtils(this);
        ossUtils = new OssUtils();

        img_cancel.setOnClickListener(this);
        tv_del.setOnClickListener(this);
        img_upload.setOnClickListener(this);

        // Three columns with 10dp spacing between cells and no spacing on the outer edges.
        rcy_photo.setLayoutManager(new GridLayoutManager(this,3));
        photoAdapter = new VestMinePhotoAdapter(myPhotoList);
        photoAdapter.setMine(true);
        rcy_photo.addItemDecoration(new GridSpacingItemDecoration(3, DpPxConversion.getInstance().dp2px(this,10),false));
        photoAdapter.bindToRecyclerView(rcy_photo);
        rcy_photo.setAdapter(photoAdapter);
        photoAdapter.setOnItemClickListener((adapter, view, position) ->
        {
            PhotoItemBean photoItemBean = (PhotoItemBean) adapter.getItem(position);
            // In select mode a tap toggles the photo's id in selectId instead of opening the
            // viewer, and only that cell is redrawn.
            if (photoAdapter.isShowSelect()) {
                if (!photoAdapter.getSelectId().contains(photoItemBean.getId())) {
                    photoAdapter.getSelectId().add(photoItemBean.getId());
                } else {

                    // Scans the whole list and removes each entry equal to the tapped id, which
                    // undoes the earlier add.
                    for (int i = 0; i < photoAdapter.getSelectId().size(); i++) {
                        if (TextUtils.equals(photoAdapter.getSelectId().get(i), photoItemBean.getId())) {
                            photoAdapter.getSelectId().remove(i);

                        }
                    }
                }
                photoAdapter.notifyItemChanged(position);
            } else {
                // Outside select mode any leftover selection is cleared before the full-screen
                // viewer opens at the tapped position.
                photoAdapter.getSelectId().clear();
                photoAdapter.notifyDataSetChanged();
                browserPhoto(position,adapter.getData());
            }

        });

        photoAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            PhotoItemBean photoItemBean = (PhotoItemBean) adapter.getItem(position);

            // Only item type 0 responds to the img_select child, and only while select mode is on.
            // Outside select mode the checkbox does nothing.
            if (photoItemBean.getItemType() == 0 && view.getId() == R.id.img_select) {
                if (photoAdapter.isShowSelect()) {
                    if (!photoAdapter.getSelectId().contains(photoItemBean.getId())) {
                        photoAdapter.getSelectId().add(photoItemBean.getId());
                    } else {
                        for (int i = 0; i < photoAdapter.getSelectId().size(); i++) {
                            if (TextUtils.equals(photoAdapter.getSelectId().get(i), photoItemBean.getId())) {
                                photoAdapter.getSelectId().remove(i);

                            }
                        }
                    }
                    photoAdapter.notifyItemChanged(position);
                }
            }
        });

        getPhotoList();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In select mode, Back leaves select mode and clears the selection instead of closing
            // the screen.
            if (photoAdapter.isShowSelect()) {
                photoAdapter.setShowSelect(false);
                photoAdapter.getSelectId().clear();
                photoAdapter.notifyDataSetChanged();
                // Restores the same label and background that getPhotoList and deletePhoto set
                // when select mode ends.
                tv_del.setText("\u7f16\u8f91");
                tv_del.setBackgroundResource(R.drawable.bg_upload_photo_vest);
            } else {
                finish();
                return true;
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_cancel) {

            // img_cancel behaves like Back: it first leaves select mode, and only finishes the
            // activity when select mode is already off.
            if (photoAdapter.isShowSelect()) {
                photoAdapter.setShowSelect(false);
                photoAdapter.getSelectId().clear();
                photoAdapter.notifyDataSetChanged();
                tv_del.setText("\u7f16\u8f91");
                tv_del.setBackgroundResource(R.drawable.bg_upload_photo_vest);
            } else {
                finish();
            }
        } else if (view.getId() == R.id.tv_del) {

            // The same button enters select mode on the first tap. In select mode it deletes, but
            // only when at least one id is selected, which initDeleteParams requires.
            if (photoAdapter.isShowSelect()) {

                if (photoAdapter.getSelectId() != null && photoAdapter.getSelectId().size() > 0) {
                    deletePhoto();
                }
            } else {
                if (!photoAdapter.isShowSelect()) {
                    photoAdapter.setShowSelect(true);
                    tv_del.setText("\u5220\u9664");
                    tv_del.setBackgroundResource(R.drawable.bg_upload_photo_del);
                }
                photoAdapter.notifyDataSetChanged();
            }
        } else if (view.getId() == R.id.img_upload) {
            selectPhoto();
        }
    }

    private void selectPhoto() {
        // Resets the batch counter before the picker opens, so handler compares against a count
        // from zero for the new batch.
        tempCount = 0;

        permissionUtils.applyStoragePermission(new PermissionUtils.PermissionCallBack() {

            @Override
            public void success() {
                // Picks up to 9 images. A denied permission reaches fail(), which does nothing.
                PicAndVideoUtils.getInstatce().customMultiSelectPic(VestMyPhotosActivity.this, 9, callBack);

            }

            @Override
            public void fail() {

            }
        });
    }

    private PicAndVideoUtils.MultiCallBack callBack = new PicAndVideoUtils.MultiCallBack() {

        @Override
        public void callBack(MediaPickResult result) {
            final List<MediaBean> list = result.getMediaList();
            // One loading dialog covers the whole batch. The first upload or registration to
            // finish hides it, even if others are still running.
            showLoadingDialog();
            boolean isOriginalPic = result.isOriginalImage();
            for (MediaBean bean : list) {

                // Uses the original file when the picker reports original-image mode, otherwise
                // the large thumbnail.
                String picPath = isOriginalPic ? bean.getOriginalPath() : bean.getThumbnailBigPath();
                ossUtils.upload(picPath, new OssUploadCallback() {
                    @Override
                    public void onSuccess(Object request, Object result, String objectName) {
                        String imagePath = ossUtils.getObjectUrl(objectName);
                        // Passes the batch size along so the count message sent after server
                        // registration can be matched against it.
                        addPicToServer(imagePath, list.size());
                    }

                    @Override
                    public void onFailure(Object request, ClientException clientExcepion, ServiceException serviceException) {
                        hideLoadingDialog();
                        Message msg = new Message();
                        msg.what = 0;
                        msg.arg1 = list.size();
                        handler.sendMessage(msg);
                    }
                });
            }
        }
    };

    // Counts finished uploads and reloads the list once all of them are done
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Created without an explicit Looper on the activity's construction thread, so
            // messages from upload callbacks are handled there one at a time and tempCount is not
            // updated concurrently.
            super.handleMessage(msg);
            if (msg.what == 0) {
                tempCount++;
                // The list reloads exactly when the counter equals the batch size from msg.arg1;
                // with 3 images that happens on the third message.
                if (tempCount == msg.arg1) {
                    getPhotoList();
                }
            }
        }
    };

    private void addPicToServer(final String image_url, final int count) {
        HashMap<String, String> params = new HashMap<>();
        params.put("image_url", image_url);

        HttpManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                hideLoadingDialog();
                GsonHelper gson = new GsonHelper();
                String result = (String) response;
                Type basetype = new TypeToken<BaseBean<MyPhotoItemBean>>(){}.getType();
                BaseBean<MyPhotoItemBean> baseBean = gson.fromJson(result, basetype);
                // The count message is sent before the response code is checked, so a rejected
                // registration still counts toward the reload.
                Message msg = new Message();
                msg.what = 0;
                msg.arg1 = count;
                handler.sendMessage(msg);
                if (!"0".equals(baseBean.getCode())) {
                    Toast.makeText(VestMyPhotosActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFail(Object response) {
                hideLoadingDialog();
                Message msg = new Message();
                msg.what = 0;
                msg.arg1 = count;
                handler.sendMessage(msg);
            }
        }, "post", params, "api/User.Album/add");
    }

    final void getPhotoList() {
        showLoadingDialog();
        HttpManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                hideLoadingDialog();
                GsonHelper gson = new GsonHelper();
                String result = (String) response;
                Type basetype = new TypeToken<BaseListBean<MyPhotoItemBean>>(){}.getType();
                BaseListBean<MyPhotoItemBean> baseListBean = gson.fromJson(result, basetype);

                if ("0".equals(baseListBean.getCode())) {


                    // myPhotoList is cleared only when the server returns code "0"; on any other
                    // code the old rows remain.
                    myPhotoList.clear();

                    if (baseListBean.getData() != null && baseListBean.getData().getList()!= null) {
                        List<MyPhotoItemBean> list = baseListBean.getData().getList();

                        for (int i = 0; i < list.size(); i++) {
                            // Each server item is copied into a PhotoItemBean that carries only id
                            // and image_url, the two fields the grid and selection use.
                            PhotoItemBean bean = new PhotoItemBean();
                            bean.setId(list.get(i).getId());
                            bean.setImage_url(list.get(i).getImage_url());
                            myPhotoList.add(bean);
                        }
                    }

                    // A successful reload always leaves select mode, so selections never outlive a
                    // refresh.
                    photoAdapter.setShowSelect(false);
                    tv_del.setText("\u7f16\u8f91");
                    tv_del.setBackgroundResource(R.drawable.bg_upload_photo_vest);

                    // The edit/delete button only shows when there is at least one photo;
                    // otherwise the empty-state image shows instead.
                    if (myPhotoList.size() > 0) {
                        tv_del.setVisibility(View.VISIBLE);
                        img_no_data.setVisibility(View.GONE);
                    } else {
                        tv_del.setVisibility(View.GONE);
                        img_no_data.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(VestMyPhotosActivity.this, baseListBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
                // Runs on both the success and error-code paths, so the grid always redraws from
                // myPhotoList.
                photoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Object response) {
                hideLoadingDialog();
            }
        }, "post", initParams(), "api/User.Album/lists");
    }

    private void browserPhoto(int pos, List<PhotoItemBean> data) {
        // The viewer is resolved at runtime from this class-name string.
        ComponentName jumpView = new ComponentName(this, "swb.kf.ab.JP");
        Intent intent = new Intent();

        intent.setComponent(jumpView);
        // The viewer receives only each photo's image_url plus the tapped index; ids are not
        // passed.
        ArrayList<MyPhotoItemBean> imgData = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            MyPhotoItemBean bean1 = new MyPhotoItemBean();
            bean1.setImage_url(data.get(i).getImage_url());
            imgData.add(bean1);

        }
        intent.putExtra("urls", imgData);
        intent.putExtra("position", pos);
        startActivity(intent);
    }

    private void deletePhoto() {
        showLoadingDialog();
        HttpManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                hideLoadingDialog();
                GsonHelper gson = new GsonHelper();
                String result = (String) response;

                BaseBean<MyPhotoItemBean> baseBean = gson.fromJson(result, BaseBean.class);
                // Success needs both code "0" and a non-null data field. Otherwise the server
                // message is shown and select mode stays on with the selection kept.
                if ("0".equals(baseBean.getCode()) && baseBean.getData() != null) {
                    photoAdapter.setShowSelect(false);
                    tv_del.setText("\u7f16\u8f91");
                    tv_del.setBackgroundResource(R.drawable.bg_upload_photo_vest);
                    photoAdapter.getSelectId().clear();
                    photoAdapter.notifyDataSetChanged();
                    // The reload runs 200 ms later on a new Handler created on this thread, after
                    // the loading dialog has been hidden.
                    new Handler().postDelayed(() -> getPhotoList(), 200);
                } else {
                    Toast.makeText(VestMyPhotosActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object response) {
                hideLoadingDialog();
            }
        }, "post", initDeleteParams(), "api/User.Album/del");
    }

    private HashMap<String, String> initParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", "0");
        // Requests up to 100 rows in a single call; no further pages are fetched.
        params.put("_rows", "100");
        return params;
    }

    private HashMap<String, String> initDeleteParams() {
        // Joins the selected ids with commas and cuts the trailing one. For example, ids "5" and
        // "9" give "5,9". This needs at least one id, which onClick checks before calling
        // deletePhoto.
        StringBuilder sb = new StringBuilder();
        for (String temp : photoAdapter.getSelectId()) {
            sb.append(temp).append(",");
        }
        String ids = sb.substring(0, sb.length() - 1);

        HashMap<String, String> params = new HashMap<>();
        params.put("id", ids);
        return params;
    }
}
