/*
 * Lists fans in a RecyclerView and lets the user follow a fan back. getFansList fetches and parses
 * the fans endpoint into MyFansAdapter, and swaps the list for a no-data layout when the result is
 * empty. initData, onStart and a successful addAttention all call it. A row tap opens the fan's
 * profile, and the row's follow button calls addAttention unless that fan is already followed.
 */
package com.evvelia.majiabao.mine.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.evvelia.majiabao.mine.adapter.MyFansAdapter;
import com.evvelia.majiabao.mine.bean.FansBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class VestMyFansActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_back;
    private RecyclerView ry_follow;

    private MyFansAdapter adapter;
    /**
     * Shown in place of ry_follow when the parsed list is null or empty.
     */
    private RelativeLayout rl_no_data;

    VestBaseDialog dialog;

    @Override
    public int initContentView() {
        return R.layout.activity_myfans_vest;
    }

    @Override
    public void initView() {
        super.initView();
        img_back = findViewById(R.id.img_back);
        ry_follow = findViewById(R.id.ry_follow);
        // initView only binds views; initData wires the listeners and the adapter, so it depends
        // on these being set.
        rl_no_data = findViewById(R.id.rl_no_data);
    }

    @Override
    public void initData() {
        super.initData();
        dialog = new VestBaseDialog(this);

        img_back.setOnClickListener(this);

        adapter = new MyFansAdapter();
        adapter.setNewData(null);
        adapter.bindToRecyclerView(ry_follow);
        ry_follow.setLayoutManager(new LinearLayoutManager(this));
        ry_follow.setAdapter(adapter);

        // The cast relies on the RecyclerView's item animator being a SimpleItemAnimator, as the
        // default one is; any other animator type would throw ClassCastException here.
        SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) ry_follow.getItemAnimator();
        //局部刷新避免item闪烁
        simpleItemAnimator.setSupportsChangeAnimations(false);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FansBean userBean = (FansBean) adapter.getData().get(position);

                //其他人的主页
                Intent intent = new Intent();
                ComponentName componentName = new ComponentName(VestMyFansActivity.this,
                        "com.evvelia.majiabao.nearby.activity.VestPersonDataActivity");
                intent.setComponent(componentName);
                // Only uid is passed, with no fallback to id, unlike the follows screen.
                intent.putExtra("user_uid", userBean.getUid());
                startActivity(intent);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                FansBean userBean = (FansBean) adapter.getData().get(position);
                if (view.getId() == R.id.img_un_follow) {
                    //已经是关注状态无需操作
                    if (TextUtils.equals(userBean.getIs_attention(), "1"))
                        return;
                    // Follows by uid, whereas the follows screen sends the row's id as to_uid.
                    addAttention(userBean.getUid());
                }
            }
        });

        //获取粉丝列表
        getFansList();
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
        // Reloads each time the screen becomes visible, for example after returning from a
        // profile.
        getFansList();
    }

    //添加关注
    private void addAttention(String id) {
        // On code "0" this toasts and reloads the list so the row's follow state updates. Other
        // codes toast the server msg, and onFail shows a fixed failure text.
        HashMap<String, String> param = new HashMap<>();
        param.put("to_uid", id);
        HttpCallback callBack = new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                BaseBean data = new GsonHelper().fromJson((String) obj,
                        BaseBean.class);
                if ("0".equals(data.getCode())) {
                    Toast.makeText(VestMyFansActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                    getFansList();
                } else {
                    Toast.makeText(VestMyFansActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object obj) {
                Toast.makeText(VestMyFansActivity.this, "关注失败", Toast.LENGTH_SHORT).show();
            }
        };
        HttpManager.getInstance().request(callBack, "post", param, "api/User.Attention/add");
    }

    // 粉丝列表
    private void getFansList() {
        // Only a non-null response is parsed, and onFail does nothing, so a failed request leaves
        // the current rows and visibility unchanged.
        HttpCallback mycallback = new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                //解析json
                if (obj != null) {
                    GsonHelper gson = new GsonHelper();
                    Type jsonType = new TypeToken<BaseListBean<FansBean>>() {
                    }.getType();
                    BaseListBean<FansBean> data = gson.fromJson
                            (obj.toString(), jsonType);
                    if ("0".equals(data.getCode())) {
                        ListBean<FansBean> dateBean = data.getData();
                        List<FansBean> list = dateBean.getList();
                        // The adapter receives the list even when it is null or empty, and
                        // visibility is then chosen from it: null or 0 rows shows rl_no_data,
                        // while 3 rows shows ry_follow.
                        adapter.setNewData(list);

                        //判断为空
                        if (list != null) {
                            if (list.size() > 0) {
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
                        Toast.makeText(VestMyFansActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFail(Object obj) {
            }
        };
        HttpManager.getInstance().request(mycallback, "post", initParams(),
                "api/User.Attention/fans");
    }

    //粉丝列表参数
    private HashMap<String, String> initParams() {
        // Fixed values shared by every load, so each request is identical, with _rows at 20.
        HashMap<String, String> param = new HashMap<>();
        param.put("_request_id", "0");
        param.put("_rows", "20");
        return param;
    }
}
