/*
 * Displays one moment, passed in through the intent, as a one-row list. It reuses the nearby
 * moments adapter, so the row looks as it does in the moment lists. The back image finishes the
 * activity.
 */
package com.evvelia.majiabao.moment.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.evvelia.majiabao.R;
import com.evvelia.majiabao.common.base.BaseActivity;
import com.evvelia.majiabao.common.bean.MomentsListBean;
import com.evvelia.majiabao.nearby.adapter.MomentsNearbyAdapter;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Shows the moment handed over as the "momentData" extra: author, text, likes and comments.
 */
public class VestMomentsInfoActivity extends BaseActivity {

    @Override
    public int initContentView() {
        return R.layout.activity_moments_info_vest;
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        RecyclerView rvMoment = findViewById(R.id.rv_moment);
        rvMoment.setLayoutManager(new LinearLayoutManager(this));
        MomentsNearbyAdapter adapter = new MomentsNearbyAdapter();
        // The one-element list is copied into an ArrayList because Collections.singletonList
        // cannot be changed, and the adapter is then handed a list it can modify.
        adapter.setNewData(new ArrayList<>(Collections.singletonList(
                (MomentsListBean.ListBean) getIntent().getSerializableExtra("momentData"))));
        adapter.bindToRecyclerView(rvMoment);
    }
}
