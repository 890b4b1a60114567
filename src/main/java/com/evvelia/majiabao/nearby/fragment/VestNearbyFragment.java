/*
 * Shows the nearby user list under two tabs. The chosen tab is held in cate_id ("1" or "2") and
 * sent as the cate parameter. The list loads from initData, on every resume and on each tab tap,
 * and each successful reply replaces the list shown. Each reply is checked against the current
 * cate_id, so a reply for a tab that is no longer chosen cannot overwrite the newer one. Tapping a
 * row opens a profile screen, the chat icon opens a chat screen, and two helpers post follow and
 * unfollow requests with toast feedback.
 */
package com.evvelia.majiabao.nearby.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.evvelia.kehx.HttpManager;
import cn.evvelia.kehx.HttpCallback;
import cn.evvelia.kehx.GsonHelper;
import cn.evvelia.kehx.TypeToken;

import com.evvelia.majiabao.common.base.BaseBean;
import com.evvelia.majiabao.common.base.BaseFragment;
import com.evvelia.majiabao.common.base.BaseListBean;
import com.evvelia.majiabao.common.view.VestBaseDialog;
import com.evvelia.majiabao.nearby.R;
import com.evvelia.majiabao.nearby.activity.VestPersonDataActivity;
import com.evvelia.majiabao.nearby.adapter.NearbyAllAdapter;
import com.evvelia.majiabao.nearby.bean.NearbyBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class VestNearbyFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private NearbyAllAdapter nearbyAllAdapter;
    private VestBaseDialog dialog;
    /**
     * Last list returned with code "0"; each load replaces it rather than adding to it.
     */
    private List<NearbyBean> nearbyBeanList = new ArrayList<>();
    private String cate_id = "1"; //列表分类，随顶部两个标签切换
    private TextView tv_nearby_one, tv_nearby_two;
    private ImageView img_nearby_one, img_nearby_two;
    RecyclerView rcy_nearby;

    @Override
    protected View initView() {
        view = View.inflate(getActivity(), R.layout.fragment_nearby_vest, null);
        rcy_nearby = view.findViewById(R.id.rcy_nearby);
        tv_nearby_one = view.findViewById(R.id.tv_nearby_one);
        tv_nearby_two = view.findViewById(R.id.tv_nearby_two);
        img_nearby_one = view.findViewById(R.id.img_nearby_one);
        img_nearby_two = view.findViewById(R.id.img_nearby_two);
        return view;
    }

    @Override
    protected void initData() {
        tv_nearby_one.setOnClickListener(this);
        tv_nearby_two.setOnClickListener(this);
        dialog = new VestBaseDialog(getActivity());
        // A fixed size lets RecyclerView skip re-measuring itself when the adapter's items change.
        rcy_nearby.setHasFixedSize(true);
        nearbyAllAdapter = new NearbyAllAdapter();
        nearbyAllAdapter.bindToRecyclerView(rcy_nearby);
        rcy_nearby.setLayoutManager(new LinearLayoutManager(getActivity()));
        rcy_nearby.setAdapter(nearbyAllAdapter);
        nearbyAllAdapter.setOnItemClickListener((adapter, view, position) -> {
            NearbyBean nearbyBean = (NearbyBean) adapter.getData().get(position);
            // Tapping a row opens VestPersonDataActivity with the row's uid under the user_uid
            // key.
            Intent intent = new Intent(getActivity(), VestPersonDataActivity.class);
            intent.putExtra("user_uid", nearbyBean.getUid());
            startActivity(intent);
        });
        nearbyAllAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            NearbyBean nearbyBean = (NearbyBean) adapter.getData().get(position);
            // Among the child views, only the chat icon reacts. The chat screen is started by
            // class name with the target uid and nickname as extras.
            if (view.getId() == R.id.img_pond_chat) {
                ComponentName info = new ComponentName(Objects.requireNonNull(getActivity()), "swb.kf.ab.GZ");
                Intent intent = new Intent();
                intent.setComponent(info);
                intent.putExtra("toUid", nearbyBean.getUid());
                intent.putExtra("to_nickname", nearbyBean.getNickname());
                startActivity(intent);
            }
        });
        // 获取全部
        getAllList();
    }

    /**
     * Posts a follow request for touid and reports the outcome only in a toast. Code "0" shows a
     * success text, another code shows the server's message, and a failed request shows a failure
     * text. The reply is parsed as a plain BaseBean because only its code and msg are read.
     */
    private void addAttention(String touid, NearbyAllAdapter adapter, int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", touid);
        HttpManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                BaseBean bean = new GsonHelper().fromJson((String) result, BaseBean.class);
                if ("0".equals(bean.getCode())) {
                    Toast.makeText(getActivity(), "关注成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object error) {
                Toast.makeText(getActivity(), "关注失败", Toast.LENGTH_SHORT).show();
            }
        }, "post", params, "api/User.Attention/add");
    }

    /**
     * Same flow as addAttention, posted to the delete endpoint and using the unfollow texts.
     */
    private void cancelAttention(String touid, NearbyAllAdapter adapter, int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", touid);
        HttpManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                BaseBean bean = new GsonHelper().fromJson((String) result, BaseBean.class);
                if ("0".equals(bean.getCode())) {
                    Toast.makeText(getActivity(), "取消关注成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object error) {
                Toast.makeText(getActivity(), "取消关注失败", Toast.LENGTH_SHORT).show();
            }
        }, "post", params, "api/User.Attention/del");
    }


    /**
     * Loads the list for the current tab with _request_id "0" and 100 rows. cate is copied from
     * cate_id when the call is made, and the callback later compares against that copy.
     */
    private void getAllList() {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("_request_id", "0");
        maps.put("_rows", "100"); //每页条数
        maps.put("cate", cate_id);
        HttpManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                Log.e("TAG", String.valueOf(result));
                // A null result, or one for a tab no longer chosen, is ignored and the current list
                // stays as it is.
                if (result != null && cate_id.equals(maps.get("cate"))) {
                    GsonHelper gson = new GsonHelper();
                    Type type = new TypeToken<BaseListBean<NearbyBean>>() {
                    }.getType();
                    BaseListBean<NearbyBean> nearbyBeanBaseListBean = gson.fromJson(((String) result), type);
                    if ("0".equals(nearbyBeanBaseListBean.getCode())) {
                        // The list is swapped for the new one, so switching tabs never mixes rows
                        // from both categories.
                        nearbyBeanList = nearbyBeanBaseListBean.getData().getList();
                        nearbyAllAdapter.setNewData(nearbyBeanList);
                    } else {
                        Toast.makeText(getContext(), nearbyBeanBaseListBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFail(Object error) {
                Toast.makeText(getContext(), "加载失败", Toast.LENGTH_SHORT).show();
            }
        }, "post", maps, "api/Home.Citywide/lists");
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also reloads on each resume, so coming back to this screen refreshes the current tab's
        // list.
        getAllList();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_nearby_one) {
            tv_nearby_one.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv_nearby_two.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv_nearby_one.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_nearby_two.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_nearby_one.setTextColor(getResources().getColor(R.color.color_78d0f1));
            tv_nearby_two.setTextColor(getResources().getColor(R.color.color_BDC4CE));
            img_nearby_one.setVisibility(View.VISIBLE);
            img_nearby_two.setVisibility(View.GONE);
            // cate_id must change before getAllList runs, because the request copies it into maps
            // and the reply check compares against it. Tapping the tab that is already chosen
            // still triggers a reload.
            cate_id = "1";
            getAllList();   //重新请求
        } else if (view.getId() == R.id.tv_nearby_two) {
            tv_nearby_one.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv_nearby_two.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv_nearby_one.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_nearby_two.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_nearby_one.setTextColor(getResources().getColor(R.color.color_BDC4CE));
            tv_nearby_two.setTextColor(getResources().getColor(R.color.color_78d0f1));
            img_nearby_one.setVisibility(View.GONE);
            img_nearby_two.setVisibility(View.VISIBLE);
            cate_id = "2";
            getAllList();   //重新请求
        }
    }
}
