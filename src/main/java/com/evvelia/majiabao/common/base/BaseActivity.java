/*
 * Subclasses override only the hooks they need, and onCreate fixes their order. Views looked up in
 * initView therefore already exist, and initData can rely on both the layout and initView.
 * Permission results are forwarded to PermissionUtils so that its pending callback gets the
 * answer.
 */
package com.evvelia.majiabao.common.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ProgressBar;

import com.evvelia.majiabao.common.utils.PermissionUtils;

/**
 * Every screen's base: sets the content view from initContentView(), then runs getBundleData(),
 * initView() and initData(), and owns one loading dialog.
 */
public abstract class BaseActivity extends FragmentActivity {

    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initContentView must return a layout id; it runs before every other hook.
        setContentView(initContentView());
        getBundleData();
        initView();
        initData();
    }

    public abstract int initContentView();

    protected void getBundleData() {
    }

    public void initView() {
    }

    public void initData() {
    }

    public void showLoadingDialog() {
        // The dialog is built once, on first use, and reused by every later call.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(new ProgressBar(this));
        }
        // show() is skipped when the dialog is already showing, or when the activity is finishing,
        // since a dialog cannot be attached to a closing window.
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        // Does nothing if the dialog was never built or is already hidden, so both network
        // outcomes may call it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(requestCode, grantResults);
    }
}
