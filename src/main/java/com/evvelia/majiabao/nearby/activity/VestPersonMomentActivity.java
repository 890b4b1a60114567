/*
 * Shows one user's moments in a pull-to-refresh list that loads pages of 20 from the listMoments
 * endpoint, and lets the reader open, like, unlike, comment on or report each entry. refresh() and
 * loadMore() set the shared flags isRefresh and refreshType before calling getListMoments().
 * initParams() reads isRefresh to pick the page cursor, and the response handler reads it again to
 * replace or append rows. finishRefresh() then reads refreshType to stop the matching indicator.
 * Comment replies arrive over EventBus and are written into the row saved in mCommentPosition.
 */
package com.evvelia.majiabao.nearby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.evvelia.kehx.BaseQuickAdapter;
import cn.evvelia.kehx.HttpCallback;
import cn.evvelia.kehx.HttpManager;
import cn.evvelia.kehx.GsonHelper;
import cn.evvelia.kehx.SpUtils;
import cn.evvelia.kehx.TypeToken;
import cn.evvelia.kehx.OnRefreshListener;
import cn.evvelia.kehx.OnLoadMoreListener;
import cn.evvelia.kehx.RefreshLayout;

import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evvelia.majiabao.common.activity.VestComplainActivity;
import com.evvelia.majiabao.common.base.BaseActivity;
import com.evvelia.majiabao.common.base.BaseBean;
import com.evvelia.majiabao.common.bean.CountBean;
import com.evvelia.majiabao.common.bean.MomentsListBean;
import com.evvelia.majiabao.common.view.CustomEditTextBottomPopup;
import com.evvelia.majiabao.common.view.VestBaseDialog;
import com.evvelia.majiabao.moment.activity.VestMomentsInfoActivity;
import com.evvelia.majiabao.nearby.R;
import com.evvelia.majiabao.nearby.adapter.MomentsNearbyAdapter;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VestPersonMomentActivity extends BaseActivity implements View.OnClickListener {
    private MomentsNearbyAdapter momentsPersonAdapter;
    /**
     * Paging cursor sent on load-more; "0" asks for the first page, and after each non-empty page
     * it holds the last item's _request_id.
     */
    private String _request_id = "0";
    /**
     * Page size sent with every list request.
     */
    private String _rows = "20";
    private TextView tvTitle;
    ImageView imgBack, imgNoData;
    RecyclerView momentsRv;
    String uid;
    /**
     * Row whose comment button was tapped most recently; setUpdateItem writes incoming comments
     * into this row, so it must be set before the popup's event arrives.
     */
    private int mCommentPosition;
    /**
     * True when the next list response replaces the adapter data, false when it is appended;
     * initParams also uses it to decide whether to send cursor "0".
     */
    private boolean isRefresh;
    SmartRefreshLayout refreshLayout;
    /**
     * Selects what finishRefresh stops: 1 is pull-to-refresh, 2 is load-more, and the initial 0
     * stops neither.
     */
    int refreshType = 0;
    VestBaseDialog dialog;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers so the @Subscribe methods below get events; the check avoids the exception
        // EventBus throws when the same subscriber registers twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public int initContentView() {
        return R.layout.activity_person_moment_vest;
    }

    @Override
    public void initView() {
        super.initView();
        momentsRv = findViewById(R.id.rv_moments);
        refreshLayout = findViewById(R.id.refreshLayout);
        imgBack = findViewById(R.id.img_back);
        tvTitle = findViewById(R.id.tv_title);
        imgNoData = findViewById(R.id.img_no_data);
    }

    @Override
    public void initData() {
        super.initData();
        // If the nickName extra is absent, String.format renders the null argument as the text
        // "null" in the title.
        tvTitle.setText(String.format("%s的动态", getIntent().getStringExtra("nickName")));
        // Target user; when this is empty or absent, initParams falls back to the stored user_uid.
        uid = getIntent().getStringExtra("square_to_uid");
        dialog = new VestBaseDialog(this);
        imgBack.setOnClickListener(this);
        momentsPersonAdapter = new MomentsNearbyAdapter();
        // The adapter starts empty, so no rows show until the first response arrives.
        momentsPersonAdapter.setNewData(null);
        momentsPersonAdapter.bindToRecyclerView(momentsRv);
        momentsRv.setLayoutManager(new LinearLayoutManager(this));
        momentsRv.setAdapter(momentsPersonAdapter);
        momentsPersonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The whole clicked moment goes to the detail screen as the "momentData" extra.
                MomentsListBean.ListBean listBean = (MomentsListBean.ListBean) adapter.getData().get(position);
                Intent intent = new Intent(VestPersonMomentActivity.this, VestMomentsInfoActivity.class);
                intent.putExtra("momentData", listBean);
                startActivity(intent);
            }
        });
        // Makes the first request send cursor "0" and replace the adapter contents.
        isRefresh = true;
        getListMoments();
        ((SimpleItemAnimator) momentsRv.getItemAnimator()).setSupportsChangeAnimations(false);
        momentsPersonAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MomentsListBean.ListBean listBean = (MomentsListBean.ListBean) adapter.getData().get(position);
                int viewId = view.getId();
                if(viewId == R.id.tv_comments){
                    new XPopup.Builder(VestPersonMomentActivity.this)
                            .dismissOnTouchOutside(true)
                            .hasShadowBg(false)
                            .asCustom(new CustomEditTextBottomPopup(VestPersonMomentActivity.this, listBean))
                            .show();
                    // Saved so the CommentBean event handled by setUpdateItem lands on this row.
                    mCommentPosition = position;
                }else if(viewId == R.id.tv_love){
                    // An is_love of "0" sends a like request; any other value, null included,
                    // sends a cancel request.
                    if("0".equals(listBean.getIs_love()))
                        setLoveChange(listBean.getId(), position);
                    else
                        setUnLoveChange(listBean.getId(), position);
                }else if(viewId == R.id.img_report){
                    dialog.showBottomDialog(1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(VestPersonMomentActivity.this, VestComplainActivity.class);
                            // The report carries this page's uid, not an id taken from the tapped
                            // moment.
                            intent.putExtra("toUid", uid);
                            startActivity(intent);
                            dialog.dismissDialog();
                        }
                    });
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible, so coming back from the detail or complaint
        // screen reloads the first page.
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_back){
            finish();
        }
    }

    private void setLoveChange(String momentsID, int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("moments_id", momentsID);
        HttpManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object errorEntity) {
                // This stops whichever indicator refreshType last named, although a like request
                // is not a list load.
                finishRefresh();
            }

            @Override
            public void onSuccess(Object string) {
                finishRefresh();
                GsonHelper gsonHelper = new GsonHelper();
                BaseBean<CountBean> baseBean = gsonHelper.fromJson((String) string, new TypeToken<BaseBean<CountBean>>() {
                }.getType());
                // Only code "0" counts as success: the adapter marks the row liked ("1") and shows
                // the server's love_count. Any other code leaves the row unchanged and shows no
                // message.
                if (baseBean.getCode().equals("0")) {
                    momentsPersonAdapter.setIsLoveChange(momentsPersonAdapter, position, "1", baseBean.getData().getLove_count());
                }
            }
        }, "post", params, "api/Third.Moments/love");
    }

    private void setUnLoveChange(String momentsID, int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("moments_id", momentsID);
        HttpManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object errorEntity) {
                finishRefresh();
            }

            @Override
            public void onSuccess(Object string) {
                finishRefresh();
                GsonHelper gsonHelper = new GsonHelper();
                BaseBean<CountBean> baseBean = gsonHelper.fromJson((String) string, new TypeToken<BaseBean<CountBean>>() {
                }.getType());
                // On success the row is marked "0" (not liked) and shows the count returned by the
                // server.
                if (baseBean.getCode().equals("0")) {
                    momentsPersonAdapter.setIsLoveChange(momentsPersonAdapter, position, "0",
                            baseBean.getData().getLove_count());
                }
            }
        }, "post", params, "api/Third.Moments/cancellove");
    }

    private void delMoments(String momentsID) {
        HashMap<String, String> params = new HashMap<>();
        params.put("moments_id", momentsID);
        HttpManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object string) {
                GsonHelper gsonHelper = new GsonHelper();
                BaseBean baseBean = gsonHelper.fromJson(string.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    Toast.makeText(VestPersonMomentActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    getListMoments();
                } else {
                    Toast.makeText(VestPersonMomentActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object string) {
            }
        }, "post", params, "api/Third.Moments/delMoments");
    }

    private void loadMore() {
        // Append mode: initParams sends the stored cursor, and the rows that come back are added
        // after the existing ones.
        isRefresh = false;
                refreshType = 2;
        getListMoments();
    }

    private void refresh() {
        refreshType = 1;
        // If this refresh returns no items, the cursor stays "0", so the next load-more asks for
        // the first page again.
        _request_id = "0";
        isRefresh = true;
        getListMoments();
    }

    private void finishRefresh() {
        if (1 == refreshType) {
            // The argument is a delay in milliseconds before the refresh header closes.
            refreshLayout.finishRefresh(1000);
        } else if (2 == refreshType) {
            refreshLayout.finishLoadMore();
        }
    }

    private void getListMoments() {
        HttpManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object errorEntity) {
                finishRefresh();
            }

            @Override
            public void onSuccess(Object string) {
                finishRefresh();
                GsonHelper gsonHelper = new GsonHelper();
                BaseBean<MomentsListBean> baseBean = gsonHelper.fromJson((String) string, new TypeToken<BaseBean<MomentsListBean>>() {
                }.getType());
                if (baseBean.getCode().equals("0")) {
                    List<MomentsListBean.ListBean> listBeans = baseBean.getData().getList();
                    // A refresh swaps in the new page, while a load-more appends it. A null list
                    // on refresh clears the rows.
                    if (isRefresh) {
                        momentsPersonAdapter.setNewData(listBeans);
                    } else {
                        momentsPersonAdapter.addData(listBeans);
                    }
                    // The empty image depends on the adapter's total row count. An empty load-more
                    // page after earlier pages therefore keeps the list visible.
                    if (momentsPersonAdapter.getData().size() > 0) {
                        imgNoData.setVisibility(View.GONE);
                        momentsRv.setVisibility(View.VISIBLE);
                    } else {
                        imgNoData.setVisibility(View.VISIBLE);
                        momentsRv.setVisibility(View.GONE);
                    }
                    if (listBeans != null) {
                        if (listBeans.size() > 0) {
                            // Only the last index matters. With 20 items, the cursor becomes item
                            // 19's _request_id, which the next load-more sends.
                            for (int i = 0; i < listBeans.size(); i++) {
                                if (i == listBeans.size() - 1) {
                                    _request_id = listBeans.get(i).get_request_id();
                                }
                            }
                        }
                    }
                }
            }
        }, "post", initParams(), "api/Third.Moments/listMoments");
    }

    private HashMap<String, String> initParams() {
        HashMap<String, String> params = new HashMap<>();
        if (isRefresh) {
            params.put("_request_id", "0");
        } else {
            params.put("_request_id", _request_id);
        }
        params.put("_rows", _rows);
        // to_uid is the page's uid when one was passed, and otherwise the stored user_uid, or ""
        // if that is missing.
        if(!TextUtils.isEmpty(uid)){
            params.put("to_uid", uid);
        }else
            params.put("to_uid", SpUtils.getInstance().getString("user_uid", ""));
        return params;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRequestList(String name) {
        // Only the string event "event_list_comments" reloads the first page. refreshType is not
        // changed here, so the response's finishRefresh acts on whichever mode was used last.
        if (!TextUtils.isEmpty(name) && name.equals("event_list_comments")) {
            isRefresh = true;
            getListMoments();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setUpdateItem(MomentsListBean.ListBean.CommentBean commentBean){
        // A null bean is ignored. Otherwise the comment is added to the saved row and that row's
        // comment count is updated.
        if(commentBean != null){
            momentsPersonAdapter.setUpdateItemComment(mCommentPosition, commentBean);
            momentsPersonAdapter.setUpdateItemCommentNum(momentsPersonAdapter, mCommentPosition);
        }
    }
}
