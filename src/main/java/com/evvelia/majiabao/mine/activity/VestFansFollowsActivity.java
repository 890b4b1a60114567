/*
 * Shows one screen with two tabs, fans and followed users, that share a single RecyclerView and
 * VestFollowAdapter. The int field type picks the tab: it starts from the data_type extra, is
 * changed by tab taps, and decides which endpoint loadList calls and whether a row's button
 * follows or unfollows. Both list requests parse through parseResultData into the same adapter,
 * then show or hide the no-data image based on the adapter's contents. A successful follow or
 * unfollow reloads the current tab.
 */
package com.evvelia.majiabao.mine.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.evvelia.kehx.BaseQuickAdapter;
import cn.evvelia.kehx.HttpManager;
import cn.evvelia.kehx.HttpCallback;
import cn.evvelia.kehx.GsonHelper;
import cn.evvelia.kehx.TypeToken;

import com.evvelia.majiabao.common.base.BaseActivity;
import com.evvelia.majiabao.common.base.BaseBean;
import com.evvelia.majiabao.common.base.BaseListBean;
import com.evvelia.majiabao.common.base.ListBean;
import com.evvelia.majiabao.common.view.VestBaseDialog;
import com.evvelia.majiabao.mine.R;
import com.evvelia.majiabao.mine.adapter.VestFollowAdapter;
import com.evvelia.majiabao.mine.bean.FansBean;

import java.util.HashMap;
import java.util.List;

public class VestFansFollowsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * View references filled by initView; initData and onClick restyle them to mark the selected
     * tab.
     */
    ImageView imgFansBack;
    RecyclerView rvFansList;
    TextView tvFollow;
    View viewFollow;
    TextView tvFans;
    View viewFans;
    ImageView imgNoData;

    private VestFollowAdapter followAdapter;
    /**
     * Assigned to this in initData and read by the list callbacks to hide the loading dialog.
     */
    private BaseActivity baseActivity;
    /**
     * 1 means the fans tab; any other value (2 after a tab tap) means the followed tab.
     */
    int type;

    private VestBaseDialog dialog;

    @Override
    public int initContentView() {
        return R.layout.activity_fans_follows_vest;
    }

    @Override
    protected void getBundleData() {
        super.getBundleData();
        //1为粉丝列表，否则为关注列表
        type = getIntent().getIntExtra("data_type", 1);
    }

    @Override
    public void initView() {
        super.initView();
        imgFansBack = findViewById(R.id.img_fans_back);
        rvFansList = findViewById(R.id.rv_fans_list);
        tvFollow = findViewById(R.id.tv_follow);
        viewFollow = findViewById(R.id.view_follow);
        tvFans = findViewById(R.id.tv_fans);
        viewFans = findViewById(R.id.view_fans);
        imgNoData = findViewById(R.id.img_no_data);

        imgFansBack.setOnClickListener(this);
        tvFans.setOnClickListener(this);
        tvFollow.setOnClickListener(this);

        dialog = new VestBaseDialog(this);

        followAdapter = new VestFollowAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvFansList.setLayoutManager(layoutManager);
        // The adapter is attached once, and both tabs replace its data rather than using separate
        // adapters.
        rvFansList.setAdapter(followAdapter);
        // Taps on a row's head image open that user's profile. Taps on its follow button unfollow
        // by id, or follow back a fan not yet followed.
        followAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                FansBean userBean = (FansBean) adapter.getData().get(position);
                if (view.getId() == R.id.head_img) {//个人主页
                    // The profile screen is named by a string, so renaming that class is only
                    // caught at runtime, when the tap tries to start it.
                    ComponentName componentName = new ComponentName(VestFansFollowsActivity.this,
                            "com.evvelia.majiabao.nearby.activity.VestPersonDataActivity");
                    Intent intent = new Intent();
                    intent.setComponent(componentName);
                    // Prefers uid and falls back to id when uid is null or empty; for example, uid
                    // "" with id "42" opens profile 42.
                    if (!TextUtils.isEmpty(userBean.getUid())) {
                        intent.putExtra("user_uid", userBean.getUid());
                    } else {
                        intent.putExtra("user_uid", userBean.getId());
                    }
                    startActivity(intent);
                } else if (view.getId() == R.id.tv_follow) {
                    // follow is true only on the fans tab for a fan whose is_attention is not "1".
                    // A fan with is_attention "1", or any row on the followed tab, gets an
                    // unfollow by id.
                    changeAttention(userBean.getId(), type == 1 && !"1".equals(userBean.getIs_attention()));
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();

        baseActivity = this;
        //1为粉丝列表，否则为关注列表
        if (type == 1) {
            // The selected tab is drawn at 18sp, bold and dark, with its underline visible; the
            // other tab is 14sp, normal and grey, with its underline hidden.
            tvFollow.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
            tvFollow.setTextSize(14);
            tvFans.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
            tvFans.setTextSize(18);
            tvFollow.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvFans.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            viewFollow.setVisibility(View.INVISIBLE);
            viewFans.setVisibility(View.VISIBLE);
            //粉丝列表
            getFanList();
        } else {
            tvFollow.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
            tvFollow.setTextSize(18);
            tvFans.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
            tvFans.setTextSize(14);
            tvFollow.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvFans.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            viewFollow.setVisibility(View.VISIBLE);
            viewFans.setVisibility(View.INVISIBLE);
            getFollowList();
        }
    }

    /**
     * Tab taps set type, so this reloads the tab shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadList();
    }

    /**
     * Single dispatch on type, shared by onResume and the follow-change callback.
     */
    private void loadList() {
        if (type == 1) {
            getFanList();
        } else {
            getFollowList();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_fans_back) {
            finish();
        } else if (id == R.id.tv_follow) {   //关注列表
            tvFollow.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
            tvFollow.setTextSize(18);
            tvFans.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
            tvFans.setTextSize(14);
            tvFollow.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvFans.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            viewFollow.setVisibility(View.VISIBLE);
            viewFans.setVisibility(View.GONE);
            // type is set before the request, so a later onResume or follow change reloads this
            // tab.
            type = 2;
            getFollowList();
        } else if (id == R.id.tv_fans) {   //粉丝列表
            tvFollow.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
            tvFollow.setTextSize(14);
            tvFans.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
            tvFans.setTextSize(18);
            tvFollow.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvFans.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            viewFollow.setVisibility(View.GONE);
            viewFans.setVisibility(View.VISIBLE);
            type = 1;
            getFanList();
        }
    }

    //粉丝列表
    private void getFanList() {
        // The loading dialog is hidden on both outcomes. On failure, the list and no-data image
        // keep their previous state.
        HttpCallback callBack = new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                baseActivity.hideLoadingDialog();
                if (obj != null) {
                    // The adapter's fans flag is set before parseResultData replaces the rows.
                    followAdapter.setFans(true);
                    parseResultData((String) obj);
                }

                // This check runs even when obj is null, so the image reflects whatever data the
                // shared adapter holds, which can be the other tab's rows if nothing was parsed.
                if (followAdapter.getData().isEmpty()) {
                    imgNoData.setVisibility(View.VISIBLE);
                    imgNoData.setImageResource(R.mipmap.bg_mine_fans_no_data_vest);
                } else {
                    imgNoData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(Object obj) {
                baseActivity.hideLoadingDialog();
            }
        };
        // Fans come from the fans endpoint with the shared parameters; the followed list goes
        // through the same parseResultData path.
        HttpManager.getInstance().request(callBack, "post", initParams(), "api/User.Attention/fans");
    }

    /**
     * Replaces the adapter data only when code is "0" and data is non-null. A null data keeps the
     * previous rows, and any other code shows msg as a toast and also keeps them.
     */
    private void parseResultData(String parseText) {
        BaseListBean<FansBean> data = new GsonHelper().fromJson(parseText,
                new TypeToken<BaseListBean<FansBean>>() {
                }.getType());
        if ("0".equals(data.getCode())) {
            ListBean<FansBean> dataBean = data.getData();
            if (dataBean != null) {
                List<FansBean> list = dataBean.getList();
                followAdapter.setNewData(list);
            }
        } else {
            Toast.makeText(this, data.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    //关注列表
    private void getFollowList() {
        HttpCallback callBack = new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                baseActivity.hideLoadingDialog();
                if (obj != null) {
                    followAdapter.setFans(false);
                    parseResultData((String) obj);
                }

                // The followed tab uses its own no-data image but otherwise mirrors the fans
                // callback.
                if (followAdapter.getData().isEmpty()) {
                    imgNoData.setVisibility(View.VISIBLE);
                    imgNoData.setImageResource(R.mipmap.bg_mine_follow_no_data_vest);
                } else {
                    imgNoData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(Object obj) {
                baseActivity.hideLoadingDialog();
            }
        };
        HttpManager.getInstance().request(callBack, "post", initParams(),
                "/api/User.Attention/lists");
    }

    //关注列表参数
    private HashMap<String, String> initParams() {
        // Both list endpoints get these same fixed values, so every reload repeats one identical
        // request with _rows at 20.
        HashMap<String, String> param = new HashMap<>();
        param.put("_request_id", "0");
        param.put("_rows", "20");
        return param;
    }

    //取消关注，或回关粉丝
    private void changeAttention(String id, boolean follow) {
        // On success this reloads the tab shown.
        HashMap<String, String> param = new HashMap<>();
        // to_uid carries the row's id, not its uid, for both follow and unfollow.
        param.put("to_uid", id);
        HttpCallback callBack = new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                // Only code "0" counts as success and triggers loadList. Other codes toast the
                // server msg, and onFail shows a failure text specific to follow or unfollow.
                BaseBean data = new GsonHelper().fromJson((String) obj,
                        BaseBean.class);
                if ("0".equals(data.getCode())) {
                    Toast.makeText(VestFansFollowsActivity.this, follow ? "关注成功" : "取消关注成功", Toast.LENGTH_SHORT).show();
                    loadList();
                } else {
                    Toast.makeText(VestFansFollowsActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object obj) {
                Toast.makeText(VestFansFollowsActivity.this, follow ? "关注失败" : "取消关注失败", Toast.LENGTH_SHORT).show();
            }
        };
        // follow picks the endpoint: add when true, del when false.
        HttpManager.getInstance().request(callBack, "post", param, follow ? "api/User.Attention/add" : "api/User.Attention/del");
    }
}
