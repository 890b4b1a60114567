/*
 * Lists one user's moments and lets the viewer open, report, comment on or like each one. The list
 * is fetched again for the uid from setUid on every resume, and the reply replaces the adapter's
 * data and shows or hides an empty-state image. For comments, the tapped row is kept in
 * mCommentPosition, and the new comment comes back as an EventBus event; this is why the fragment
 * stays registered with the bus from onCreate to onDestroy. Like and unlike taps post to the
 * server, and the returned count is applied to that row only after a "0" code.
 */
package com.evvelia.majiabao.nearby.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.evvelia.kehx.HttpManager;
import cn.evvelia.kehx.HttpCallback;
import cn.evvelia.kehx.SpUtils;
import cn.evvelia.kehx.GsonHelper;
import cn.evvelia.kehx.TypeToken;

import com.evvelia.majiabao.common.base.BaseBean;
import com.lxj.xpopup.XPopup;
import com.evvelia.majiabao.common.activity.VestComplainActivity;
import com.evvelia.majiabao.common.base.BaseFragment;
import com.evvelia.majiabao.common.bean.CountBean;
import com.evvelia.majiabao.common.bean.MomentsListBean;
import com.evvelia.majiabao.common.view.CustomEditTextBottomPopup;
import com.evvelia.majiabao.common.view.VestBaseDialog;
import com.evvelia.majiabao.nearby.R;
import com.evvelia.majiabao.nearby.adapter.MomentsNearbyAdapter;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonMomentFragment extends BaseFragment {
    private View view;
    private MomentsNearbyAdapter commentAdapter;
    private VestBaseDialog dialog;
    /**
     * Row whose comment popup was opened last. The child-click listener writes it and
     * setUpdateItem reads it. Example: tapping comments on row 3 sets it to 3, and the next
     * CommentBean event then updates row 3.
     */
    private int mCommentPosition;
    private RecyclerView rcy_list;
    String mUid;
    private ImageView imgV_empty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so comment events reach setUpdateItem
        // even while the view is not shown. The matching unregister stops the bus from holding on
        // to a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View initView() {
        dialog = new VestBaseDialog(getActivity());
        view = View.inflate(getActivity(), R.layout.fragment_list, null);
        rcy_list = view.findViewById(R.id.rcy_list);
        imgV_empty = view.findViewById(R.id.imgV_empty);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, for example after coming back from the detail or complaint
        // screen. The callback uses commentAdapter and imgV_empty, so initView and initData must
        // have run by then.
        getOtherListMoments();
    }

    @Override
    protected void initData() {
        imgV_empty.setImageResource(R.mipmap.icon_moment_empty);
        commentAdapter = new MomentsNearbyAdapter();
        // The adapter starts empty before binding, so the list shows nothing until the first reply
        // arrives.
        commentAdapter.setNewData(null);
        commentAdapter.bindToRecyclerView(rcy_list);
        rcy_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rcy_list.setAdapter(commentAdapter);
        commentAdapter.setOnItemClickListener((adapter, view, position) -> {
            MomentsListBean.ListBean listBean = (MomentsListBean.ListBean) adapter.getData().get(position);
            // The detail screen is started by class name through a ComponentName, with the tapped
            // moment passed as the momentData extra.
            ComponentName info = new ComponentName(getActivity(), "com.evvelia.majiabao.moment.activity.VestMomentsInfoActivity");
            Intent intent = new Intent();
            intent.setComponent(info);
            intent.putExtra("momentData", listBean);
            startActivity(intent);
        });
        commentAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            MomentsListBean.ListBean momentsListNearBean = (MomentsListBean.ListBean) adapter.getData().get(position);
            int viewId = view.getId();
            if (viewId == R.id.img_report) { //举报
                // Reporting is offered only when the stored user_uid differs from the moment's
                // author, so users cannot report their own posts. The dialog's click opens the
                // complaint screen for that author and then closes the dialog.
                if (!TextUtils.equals(SpUtils.getInstance().getString("user_uid", ""),  momentsListNearBean.getUid())) {
                    dialog.showBottomDialog(1, (v -> {
                        Intent intent = new Intent(getActivity(), VestComplainActivity.class);
                        intent.putExtra("toUid", momentsListNearBean.getUid());
                        startActivity(intent);
                        dialog.dismissDialog();
                    }));
                }
            } else if (viewId == R.id.tv_comments) {
                //评论
                new XPopup.Builder(getActivity())
                        .dismissOnTouchOutside(true)
                        .hasShadowBg(false)
                        .asCustom(new CustomEditTextBottomPopup(getActivity(), momentsListNearBean)).show();
                // Saved after the popup is shown so that the comment event coming back can find
                // its row.
                mCommentPosition = position;
            } else if (viewId == R.id.tv_love) {
                //点赞
                if (momentsListNearBean.getIs_love().equals("0")) {
                    setLoveChange(momentsListNearBean.getId(), position);
                } else {
                    setUnLoveChange(momentsListNearBean.getId(), position);
                }
            }
        });
    }

    public void setUid(String mUid) {
        this.mUid = mUid;
    }

    private void getOtherListMoments() {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("to_uid", mUid);
        // Asks for 20 rows and sends no page or request id, so each reply replaces the whole list
        // through setNewData.
        maps.put("_rows", "20");
        HttpManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                Log.e("fwj", "moments_result:" + result);
                GsonHelper gson = new GsonHelper();
                Type type = new TypeToken<BaseBean<MomentsListBean>>() {
                }.getType();
                BaseBean<MomentsListBean> bean = gson.fromJson(((String) result), type);
                // A code other than "0" leaves the current list and empty image as they are and
                // shows no message.
                if (bean.getCode().equals("0")) {
                    MomentsListBean momentsListBean = bean.getData();
                    List<MomentsListBean.ListBean> list = momentsListBean.getList();
                    commentAdapter.setNewData(list);
                    if (list != null && list.size() > 0) {
                        imgV_empty.setVisibility(View.GONE);
                    } else {
                        imgV_empty.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFail(Object error) {
                Toast.makeText(getContext(), "加载失败", Toast.LENGTH_SHORT).show();
            }
        }, "post", maps, "api/Third.Moments/listMoments");
    }

    /**
     * Runs on the main thread because it touches the adapter. It writes the comment into the row
     * saved in mCommentPosition and then updates that row's comment count. A null event is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setUpdateItem(MomentsListBean.ListBean.CommentBean bean) {
        Log.e("fwj", "111111");
        if (bean != null) {
            Log.e("fwj", "222222");
            commentAdapter.setUpdateItemComment(mCommentPosition, bean);
            commentAdapter.setUpdateItemCommentNum(commentAdapter, mCommentPosition);
        }
    }

    /**
     * Cancels a like. On code "0" the row's is_love becomes "0", and its count is taken from the
     * server's love_count rather than worked out locally. On failure nothing happens and the row
     * keeps its old state.
     */
    private void setUnLoveChange(String momentsId, int position) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("moments_id", momentsId);
        HttpManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                GsonHelper gson = new GsonHelper();
                Type type = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> baseBean = gson.fromJson(((String) result), type);
                if (baseBean.getCode().equals("0")) {
                    CountBean countBean = baseBean.getData();
                    commentAdapter.setIsLoveChange(commentAdapter, position, "0", countBean.getLove_count());
                }
            }

            @Override
            public void onFail(Object error) {

            }
        }, "post", maps, "api/Third.Moments/cancellove");
    }

    /**
     * Mirror of setUnLoveChange: it sends a like and, on success, sets the row's is_love to "1"
     * with the returned count.
     */
    private void setLoveChange(String momentsId, int position) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("moments_id", momentsId);
        HttpManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                GsonHelper gson = new GsonHelper();
                Type type = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> baseBean = gson.fromJson(((String) result), type);
                if (baseBean.getCode().equals("0")) {
                    CountBean countBean = baseBean.getData();
                    commentAdapter.setIsLoveChange(commentAdapter, position, "1", countBean.getLove_count());
                }
            }

            @Override
            public void onFail(Object error) {

            }
        }, "post", maps, "api/Third.Moments/love");

    }

}
