/*
 * Whatever initView returns becomes the fragment's root view, so a subclass never inflates in
 * onCreateView itself. initData runs in onViewCreated, after that view exists, so it can find and
 * fill the view's children.
 */
package com.evvelia.majiabao.common.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Every fragment's base: its view comes from initView(), then initData() runs.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    protected abstract View initView();

    protected abstract void initData();
}
