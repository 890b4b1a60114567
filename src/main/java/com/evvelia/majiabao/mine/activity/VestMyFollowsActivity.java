/*
 * Shows the accounts the current user follows in a vertical list, loaded from the server by
 * getFollowList. The list is also fetched again in onStart. Tapping a row opens a profile
 * activity, looked up by class name, and passes the row's uid. Tapping the row's tv_follow child
 * calls cancelAttention, which posts the unfollow and, on server code "0", reloads the list
 * through getFollowList. getFollowList replaces the adapter data and switches between the list and
 * the rl_no_data empty view.
 */
package com.evvelia.majiabao.mine.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.evvelia.kehx.BaseQuickAdapter;
import cn.evvelia.kehx.HttpManager;
import cn.evvelia.kehx.HttpCallback;
import cn.evvelia.kehx.GsonHelper;
import cn.evvelia.kehx.TypeToken;

import com.evvelia.majiabao.common.base.BaseBean;
import com.evvelia.majiabao.common.base.BaseActivity;
import com.evvelia.majiabao.common.base.BaseListBean;
import com.evvelia.majiabao.common.view.VestBaseDialog;
import com.evvelia.majiabao.mine.R;
import com.evvelia.majiabao.mine.adapter.MyFollowAdapter;
import com.evvelia.majiabao.mine.bean.FansBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class VestMyFollowsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView img_back;
    private RecyclerView ry_follow;
    private MyFollowAdapter adapter;
    private RelativeLayout rl_no_data;

    VestBaseDialog dialog;

    @Override
    public int initContentView() {
        return R.layout.activity_myfollows_vest;
    }

    @Override
    public void initView() {
        super.initView();
        img_back = findViewById(R.id.img_back);
        ry_follow = findViewById(R.id.ry_follow);
        rl_no_data = findViewById(R.id.rl_no_data);
    }

    @Override
    public void initData() {
        super.initData();
        dialog = new VestBaseDialog(this);
        img_back.setOnClickListener(this);
        adapter = new MyFollowAdapter();
        // Starts the adapter with no rows, so the list is empty until the first getFollowList
        // response arrives.
        adapter.setNewData(null);
        adapter.bindToRecyclerView(ry_follow);
        ry_follow.setLayoutManager(new LinearLayoutManager(this));
        ry_follow.setAdapter(adapter);
        ((SimpleItemAnimator)ry_follow.getItemAnimator()).setSupportsChangeAnimations(false);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data, which getFollowList replaces on
                // every successful load.
                FansBean fansBean = (FansBean)adapter.getData().get(position);
                // The target activity is given as a class-name string rather than a class
                // reference, so it resolves at runtime by that name.
                ComponentName componentName = new ComponentName(VestMyFollowsActivity.this,
                        "com.evvelia.majiabao.nearby.activity.VestPersonDataActivity");
                Intent intent = new Intent();
                intent.setComponent(componentName);
                intent.putExtra("user_uid",fansBean.getUid());
                startActivity(intent);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                FansBean fansBean = (FansBean)adapter.getData().get(position);
                // Only the tv_follow child reacts; clicks on any other child view are ignored.
                if (view.getId() == R.id.tv_follow) {
                    cancelAttention(fansBean.getUid());
                }
            }
        });

        // This is the first load. onStart loads again each time the activity becomes visible,
        // including on return from the profile screen.
        getFollowList();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_back) {
            finish();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        getFollowList();
    }

    private void cancelAttention(String uid) {

        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", uid);
        HttpManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                GsonHelper gson = new GsonHelper();
                String result = (String) response;

                BaseBean baseBean = gson.fromJson(result, BaseBean.class);
                // The server reports success as the string code "0"; any other code shows the
                // server's message and leaves the list unchanged.
                if ("0".equals(baseBean.getCode())) {
                    Toast.makeText(VestMyFollowsActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();
                    // Reloads the whole list, so the unfollowed account disappears only after the
                    // server confirms it.
                    getFollowList();
                } else {
                    Toast.makeText(VestMyFollowsActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object response) {
                Toast.makeText(VestMyFollowsActivity.this, "取消关注失败", Toast.LENGTH_SHORT).show();
            }
        }, "post", params, "api/User.Attention/del");



    }

    private void getFollowList() {
        HttpManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                // A null response does nothing, so the current rows and visibility stay as they
                // were.
                if (response != null) {
                    GsonHelper gson = new GsonHelper();
                    Type listType = new TypeToken<BaseListBean<FansBean>>(){}.getType();
                    BaseListBean<FansBean> baseListBean = gson.fromJson(response.toString(), listType);
                    if ("0".equals(baseListBean.getCode())) {
                        List<FansBean>  data = baseListBean.getData().getList();

                        // Replaces the rows before deciding visibility. A null list yields an
                        // empty adapter and the empty-state view.
                        adapter.setNewData(data);
                        // Both null and size 0 take the same path: the list is hidden and
                        // rl_no_data is shown.
                        if (data != null) {
                            if (data.size()>0) {
                                ry_follow.setVisibility(View.VISIBLE);
                                rl_no_data.setVisibility(View.GONE);
                            } else {
                                ry_follow.setVisibility(View.GONE);
                                rl_no_data.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ry_follow.setVisibility(View.GONE);
                            rl_no_data.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Toast.makeText(VestMyFollowsActivity.this, baseListBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFail(Object response) {

            }
        }, "post", initParams(), "/api/User.Attention/lists");
    }

    /**
     * Sends the same fixed values on every call, so only one request shape, with _rows set to 20,
     * is ever made from this screen.
     */
    private HashMap<String, String> initParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", "0");
        params.put("_rows", "20");
        return params;
    }

}
