/*
 * Shows a user's album as a three-column grid with an empty-state image. initData builds the grid
 * and loads one page of photos for the uid given by setUid, so setUid must be called first.
 * Tapping a photo passes the URLs of all loaded photos and the tapped index to a viewer activity
 * started by component name. Error codes show the server's message in a toast, and failed requests
 * give no feedback.
 */
package com.evvelia.majiabao.nearby.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.evvelia.kehx.HttpManager;
import cn.evvelia.kehx.HttpCallback;
import cn.evvelia.kehx.GsonHelper;
import cn.evvelia.kehx.TypeToken;

import com.common.sns.bean.MyPhotoItemBean;
import com.evvelia.majiabao.common.base.BaseFragment;
import com.evvelia.majiabao.common.base.BaseListBean;
import com.evvelia.majiabao.common.utils.DpPxConversion;
import com.evvelia.majiabao.common.utils.GridSpacingItemDecoration;
import com.evvelia.majiabao.nearby.R;
import com.evvelia.majiabao.nearby.adapter.VestPersonPhotoAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class PersonPhotoFragment extends BaseFragment {

    private RecyclerView rcy_photo;
    private VestPersonPhotoAdapter photoAdapter;

    /**
     * Album owner's uid. It is read only when initData starts the load, so it must be set before
     * then.
     */
    String mUid;
    private ImageView imgV_empty;

    @Override
    protected View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_list, null);
        rcy_photo = view.findViewById(R.id.rcy_list);
        imgV_empty = view.findViewById(R.id.imgV_empty);
        return view;
    }

    @Override
    protected void initData() {
        imgV_empty.setImageResource(R.mipmap.bg_person_photo_no_data_vest);
        photoAdapter = new VestPersonPhotoAdapter();
        photoAdapter.setNewData(null);
        photoAdapter.bindToRecyclerView(rcy_photo);
        rcy_photo.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rcy_photo.setAdapter(photoAdapter);
        // The spacing decoration is told about the same 3 columns as the grid layout manager.
        // requireNonNull fails at once if the fragment has no activity.
        rcy_photo.addItemDecoration(new GridSpacingItemDecoration(3, DpPxConversion.getInstance().dp2px(Objects.requireNonNull(getActivity()), 10.0F), false));
        photoAdapter.setOnItemClickListener((adapter, view, position) -> browserPhoto(position, adapter.getData()));
        // The album is loaded only from initData, not on resume, so coming back to this screen
        // does not fetch it again.
        getPhotoList();
    }

    public void setUid(String mUid) {
        this.mUid = mUid;
    }

    /**
     * Only each photo's image_url is copied into new beans, so the viewer receives a URL-only list
     * plus the tapped index. Example: tapping the second of five photos sends five beans and
     * position 1.
     */
    private void browserPhoto(int position, List<MyPhotoItemBean> photoItemBeanList) {
        ComponentName info = new ComponentName(Objects.requireNonNull(getActivity()), "swb.kf.ab.JP");
        Intent intent = new Intent();
        intent.setComponent(info);
        ArrayList<MyPhotoItemBean> photoUrlList = new ArrayList<>();
        for (int i = 0; i < photoItemBeanList.size(); i++) {
            MyPhotoItemBean myPhotoItemBean = new MyPhotoItemBean();
            myPhotoItemBean.setImage_url(photoItemBeanList.get(i).getImage_url());
            photoUrlList.add(myPhotoItemBean);
        }
        intent.putExtra("urls", photoUrlList);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    private void getPhotoList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", mUid);
        // Requests a single page: _request_id "0" and 40 rows. No later page is requested anywhere
        // in this class.
        params.put("_request_id", "0");
        params.put("_rows", "40");
        HttpManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                GsonHelper gson = new GsonHelper();
                Type type = new TypeToken<BaseListBean<MyPhotoItemBean>>() {
                }.getType();
                BaseListBean<MyPhotoItemBean> bean = gson.fromJson(((String) result), type);
                if ("0".equals(bean.getCode())) {
                    if (bean.getData() != null) {
                        if (bean.getData().getList() != null) {
                            List<MyPhotoItemBean> list = bean.getData().getList();
                            // Only a non-empty list replaces the adapter data. An empty list shows
                            // the empty image but leaves any earlier data in the adapter, and a
                            // null data object or null list changes nothing.
                            if (list != null && list.size() > 0) {
                                photoAdapter.setNewData(list);
                                imgV_empty.setVisibility(View.GONE);
                            } else {
                                imgV_empty.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object error) {

            }
        }, "post", params, "api/User.Album/lists");
    }

}
