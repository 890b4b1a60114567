/*
 * Shows a centered login-terms dialog built from an inflated layout with cancel, confirm and two
 * links that open agreement pages in VestWebViewActivity. showDialog builds a fresh Dialog on each
 * call and keeps it in a field, which dismissDialog later checks. Confirm only forwards the tap to
 * the caller's listener, so the caller decides when to call dismissDialog. Both links build a URL
 * from the app name resource and pass it as the "url" extra.
 */
package com.evvelia.majiabao.login.config;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.evvelia.kehx.ConfigManager;
import cn.evvelia.kehx.DeviceUtils;
import com.evvelia.majiabao.common.utils.DpPxConversion;

import com.evvelia.majiabao.common.activity.VestWebViewActivity;
import com.evvelia.majiabao.login.R;

public class LoginConfigDialog {
    /**
     * Used for inflating, resources and starting activities. An Activity context is expected,
     * because a Dialog window and a startActivity call without FLAG_ACTIVITY_NEW_TASK both need
     * one.
     */
    private Context context;
    /**
     * Set by showDialog and null until then, which dismissDialog tolerates.
     */
    private Dialog dialog;
    private String message;

    public LoginConfigDialog(Context context) {
        this.context = context;
    }

    /**
     * Each call replaces the held dialog, so a dialog shown by an earlier call can no longer be
     * closed through dismissDialog.
     */
    public void showDialog(final View.OnClickListener onClickListener) {
        dialog = new Dialog(context, R.style.BottomDialog_vest);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_config_login, null);//布局样式自己定义
        dialog.setContentView(view);
        // With both flags off, neither a back press nor an outside tap closes the dialog. Only the
        // cancel button or a caller invoking dismissDialog does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        //使得点击对话框外部时不消失对话框  （结合setContentView）
        Window dialogWindow = dialog.getWindow();
        // Zero decor padding and a transparent window background leave the inflated layout's own
        // background, and the width set below, to define what is visible.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //对话框距离左右的大小
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // This must come after setContentView, because the view was inflated without a parent and
        // only gets layout params once it is attached. Width is the screen width minus the value
        // DpPxConversion gives for 60 dp.
        lp.width = context.getResources().getDisplayMetrics().widthPixels - DpPxConversion.getInstance().dp2px(context, 60.0F);
        view.setLayoutParams(lp);

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stays open here; the passed listener must call dismissDialog if it
                // should close.
                onClickListener.onClick(view);
            }
        });

        view.findViewById(R.id.tv_txt_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host is ConfigManager's webImBackUpDomain value, with the literal given as
                // the fallback to getString. The app name is appended as-is.
                String url = ConfigManager.getInstance().getString("webImBackUpDomain", "http://web.live-site.example") + "/protocol/android_register.php?appName=" + context.getResources().getString(R.string.app_name);

                Intent intent = new Intent(context, VestWebViewActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
            }
        });

        view.findViewById(R.id.tv_txt_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the register link, the privacy host is fixed here, and the package name
                // is sent as package_name.
                String url = "http://web.agreement-site.example/protocol/android_privacy.php?appName=" + context.getResources().getString(R.string.app_name) + "&package_name=" + DeviceUtils.getPackageName(context);

                Intent intent = new Intent(context, VestWebViewActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
            }
        });
        //设置显示动画
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
