/*
 * Shows a four-column grid of avatar image strings fetched from the server and lets the user pick
 * one as their profile avatar. initData builds the grid and adapter, fetches the first list and
 * only then attaches the listeners, so the views found in initView must already exist.
 * Pull-to-refresh reloads the same list with the same parameters. Tapping a cell posts that string
 * as the new avatar; on a success code of "0" the returned user info is stored, an integer event
 * is posted on the default EventBus and the screen closes.
 */
package com.evvelia.majiabao.mine.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.evvelia.kehx.BaseQuickAdapter;
import cn.evvelia.kehx.HttpManager;
import cn.evvelia.kehx.HttpCallback;
import com.evvelia.majiabao.common.utils.GridSpacingItemDecoration;
import cn.evvelia.kehx.GsonHelper;
import cn.evvelia.kehx.TypeToken;
import cn.evvelia.kehx.RefreshLayout;
import cn.evvelia.kehx.OnRefreshListener;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evvelia.majiabao.common.base.BaseActivity;
import com.evvelia.majiabao.common.base.BaseBean;
import com.evvelia.majiabao.common.bean.UserInfoBean;
import com.evvelia.majiabao.common.utils.DpPxConversion;
import com.evvelia.majiabao.common.utils.UserInfoUtils;
import com.evvelia.majiabao.mine.R;
import com.evvelia.majiabao.mine.adapter.AvatarAdapter;
import com.evvelia.majiabao.mine.bean.UserAvatarBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VestSelectAvatarActivity extends BaseActivity implements View.OnClickListener {

    ImageView img_select_back;
    SmartRefreshLayout refreshLayout;


    /**
     * Created in initData; initListener dereferences it, so listeners can only be attached after
     * the adapter exists.
     */
    private AvatarAdapter avatarAdapter;
    RecyclerView rvPhoto;

    @Override
    public int initContentView() {
        return R.layout.activity_select_avatar_vest;
    }

    @Override
    public void initView() {
        super.initView();
        img_select_back = findViewById(R.id.img_select_back);
        img_select_back.setOnClickListener(this);

        rvPhoto = findViewById(R.id.rv_photo);
        refreshLayout = findViewById(R.id.refreshLayout);

    }

    @Override
    public void initData() {
        super.initData();
        avatarAdapter = new AvatarAdapter();
        avatarAdapter.bindToRecyclerView(rvPhoto);
        // Four columns, matching the span count given to the spacing decoration so gaps line up;
        // the 6 dp gap is converted to pixels for the device density, e.g. 18 px at density 3.0.
        rvPhoto.setLayoutManager(new GridLayoutManager(this, 4));
        rvPhoto.addItemDecoration(new GridSpacingItemDecoration(
                4,
                DpPxConversion.getInstance().dp2px(VestSelectAvatarActivity.this, 6),
                true));
        rvPhoto.setAdapter(avatarAdapter);

        // The first fetch starts before the listeners are attached; its callback arrives later on
        // the callback path, so the adapter it fills is already bound.
        getAvatarList();

        initListener();

    }

    public void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });

        avatarAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Rejects stale or out-of-range taps: with 20 items only positions 0 to 19 pass,
                // and an empty list rejects every tap. The cast to String holds because the
                // adapter data is the string list set in getAvatarList.
                if (adapter != null && adapter.getData().size() > 0 && adapter.getData().size() > position) {
                    String avatar = (String) adapter.getData().get(position);
                    updateUserInfo(avatar);
                }
            }
        });
    }

    private void updateUserInfo(String avatar) {
        HashMap<String, String> params =new HashMap<>();
        params.put("avatar", avatar);
        HttpManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                // The body is parsed as a BaseBean wrapping UserInfoBean; writing "0".equals(...)
                // keeps a null code on the failure branch instead of throwing.
                String result = ((String) object);
                Type type = new TypeToken<BaseBean<UserInfoBean>>(){}.getType();
                GsonHelper gson = new GsonHelper();
                BaseBean<UserInfoBean> baseBean= gson.fromJson(result, type);
                if ("0".equals(baseBean.getCode())) {
                    UserInfoBean bean = baseBean.getData();
                    UserInfoUtils.getInstance().saveUserInfo(bean);
                    // User info is saved before the event is posted and before the screen closes.
                    EventBus.getDefault().post(147258369);
                    finish();
                } else {
                    // Any code other than "0" leaves the screen open and shows the server's
                    // message.
                    Toast.makeText(VestSelectAvatarActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object error) {

            }
        }, "post", params, "api/User.Info/update");
    }

    /**
     * No page state is kept, so a refresh always re-requests the same first page.
     */
    private void refresh() {
        getAvatarList();
    }

    private void getAvatarList() {
        // Shown on every fetch, pull-to-refresh included; both callbacks hide it and end the
        // refresh header.
        showLoadingDialog();
        HttpManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object object) {
                hideLoadingDialog();
                finishRefresh();
            }

            @Override
            public void onSuccess(Object object) {
                hideLoadingDialog();
                finishRefresh();
                String json = ((String) object);
                GsonHelper gson = new GsonHelper();
                Type type = new TypeToken<BaseBean<UserAvatarBean>>(){}.getType();
                BaseBean<UserAvatarBean> baseBean = gson.fromJson(json, type);
                // Only a "0" code with a non-empty list replaces the grid; an empty or null list
                // leaves the avatars already shown in place.
                if (baseBean.getCode().equals("0")) {
                    List<String> list_data = baseBean.getData().getList();
                    if (list_data != null && list_data.size() > 0) {
                        avatarAdapter.setNewData(list_data);
                    }
                }

            }
        }, "post", initParams(), "api/Third.Moments/getAvatars");
    }

    private void finishRefresh() {
        // Closes the refresh header after a 1000 ms delay rather than at once.
        refreshLayout.finishRefresh(1000);
    }

    private HashMap<String, String> initParams() {
        HashMap<String, String> map = new HashMap<>();
        // Fixed values on every call: request id "0" and 20 rows, so each fetch asks for the same
        // page.
        map.put("_request_id", "0");
        map.put("_rows", "20");
        return map;
    }


    @Override
    public void onClick(View v) {
        // Only the back image registers this listener, so any click here closes the screen.
        finish();
    }

}
