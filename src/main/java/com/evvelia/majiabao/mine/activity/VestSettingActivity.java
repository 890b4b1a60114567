/*
 * Settings screen that routes every row through one click handler: back, account cancellation and
 * logout behind a confirmation dialog, web pages for the user agreement and privacy policy, a
 * feedback screen and a teen-mode screen started by class name. A switch mirrors and writes the
 * "setting_switch_vest" flag in ConfigManager, which defaults to on. Cancellation and logout each
 * post to the server and, on success, clear stored user data, sign off the analytics profile and
 * start a fresh task at another screen, discarding the back stack. The shared dialog is created in
 * initData, so the dialog rows rely on initData having run.
 */
package com.evvelia.majiabao.mine.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import cn.evvelia.kehx.HttpManager;
import cn.evvelia.kehx.HttpCallback;
import cn.evvelia.kehx.ConfigManager;
import cn.evvelia.kehx.DeviceUtils;
import cn.evvelia.kehx.SpUtils;

import com.umeng.analytics.MobclickAgent;
import com.evvelia.majiabao.common.activity.VestFeedbackActivity;
import com.evvelia.majiabao.common.activity.VestWebViewActivity;
import com.evvelia.majiabao.common.base.BaseActivity;
import com.evvelia.majiabao.common.view.VestBaseDialog;
import com.evvelia.majiabao.mine.R;

import java.util.HashMap;
import java.util.Objects;

public class VestSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One dialog instance serves both the cancellation and logout prompts; it stays null until
     * initData runs.
     */
    private VestBaseDialog dialog;

    private Switch switch_open;

    @Override
    public int initContentView() {
        return R.layout.activity_setting_vest;
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.img_set_back).setOnClickListener(this);
        findViewById(R.id.ll_cancel_account).setOnClickListener(this);
        findViewById(R.id.ll_user_agreement).setOnClickListener(this);
        findViewById(R.id.ll_privacy).setOnClickListener(this);
        findViewById(R.id.ll_feedback).setOnClickListener(this);
        findViewById(R.id.tv_logout).setOnClickListener(this);
        findViewById(R.id.ll_teens).setOnClickListener(this);

        switch_open = findViewById(R.id.switch_open);
        // Defaults to true when the key was never stored, so a fresh install shows the switch on.
        if (ConfigManager.getInstance().getBoolean("setting_switch_vest", true)) {
            switch_open.setChecked(true);
        } else {
            switch_open.setChecked(false);
        }

        switch_open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only turning the switch on shows a toast, but both states are written back to
                // the same key.
                if (b) {
                    Toast.makeText(VestSettingActivity.this, "已开启", Toast.LENGTH_SHORT).show();
                }
                ConfigManager.getInstance().putBoolean("setting_switch_vest", b);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        dialog = new VestBaseDialog(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_set_back) {
            finish();
        } else if (id == R.id.ll_cancel_account) {
            // The request runs only when the confirm button inside the dialog is tapped; the
            // request starts first and the dialog is dismissed right after, without waiting for
            // the response.
            dialog.showBottomDialog("确定要注销吗？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelAccount();
                    dialog.dismissDialog();
                }
            });
        } else if (id == R.id.ll_user_agreement) {
            // The base comes from the "webImBackUpDomain" config value, falling back to the
            // built-in default when it is absent; the path and the app name from resources are
            // appended to it.
            String url = ConfigManager.getInstance().getString("webImBackUpDomain", "http://web.portal.example") + "/protocol/android_register.php?appName=" + getString(R.string.app_name);
            Intent agreement_intent = new Intent(this, VestWebViewActivity.class);
            agreement_intent.putExtra("title", "用户协议");
            agreement_intent.putExtra("url", url);
            startActivity(agreement_intent);
        } else if (id == R.id.ll_privacy) {
            String url2 = "http://web.service-two.example/protocol/android_privacy.php?appName=" + getString(R.string.app_name);
            // package_name comes from the build's UMENG_CHANNEL meta-data: the part before the
            // first underscore, e.g. "abc_store" gives "abc"; a channel without an underscore is
            // used whole, and a missing or empty one sends an empty value.
            String channel = DeviceUtils.getMetaData(VestSettingActivity.this, "UMENG_CHANNEL");
            String packageName = "";
            if (!TextUtils.isEmpty(channel)) {
                packageName = channel;
                if (channel.contains("_")) {
                    packageName = channel.split("_")[0];
                }
            }
            url2 = url2 + "&package_name=" + packageName;
            Intent privacy_intent = new Intent(this, VestWebViewActivity.class);
            privacy_intent.putExtra("title", getResources().getString(R.string.login_privacy_policy_text));
            privacy_intent.putExtra("url", url2);
            startActivity(privacy_intent);
        } else if (id == R.id.ll_feedback) {
            Intent intent = new Intent(this, VestFeedbackActivity.class);
            startActivity(intent);
        } else if (id == R.id.tv_logout) {
            dialog.showBottomDialog("确定要退出吗？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logOut();
                    dialog.dismissDialog();
                }
            });
        } else if (id == R.id.ll_teens) {//进入青少年模式
            // The target Activity is named by a class string, so it is resolved only at runtime;
            // the extra "teen_type" is always "0" from this row.
            ComponentName teensCn = new ComponentName(Objects.requireNonNull(this), "swb.kf.ab.GE");
            Intent teenModeIntent = new Intent();
            teenModeIntent.putExtra("teen_type", "0");
            teenModeIntent.setComponent(teensCn);
            startActivity(teenModeIntent);
        }
    }

    private void cancelAccount() {
        showLoadingDialog();

        // No body parameters are added for this request.
        HashMap<String, String> params = new HashMap<>();

        HttpManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object object) {
                // On failure only the loading dialog is hidden; stored data is kept and the user
                // stays on this screen.
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(Object object) {
                hideLoadingDialog();
                // Local user data is cleared and the analytics profile signed off before the next
                // screen is started.
                SpUtils.getInstance().clearUserData(VestSettingActivity.this);
                MobclickAgent.onProfileSignOff();
                ComponentName componentName = new ComponentName(VestSettingActivity.this, "swb.kf.ab.KM");
                Intent intent = new Intent();
                intent.setComponent(componentName);
                // CLEAR_TASK together with NEW_TASK removes every Activity in the current task,
                // this one included, so Back cannot return into the signed-in screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }, "post", params, "api/user.account/cancellation");
    }

    /**
     * 退出登录
     */
    private void logOut() {
        showLoadingDialog();

        HashMap<String, String> params = new HashMap<>();

        HttpManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object object) {
                // A failed logout keeps stored data and leaves the user signed in on this screen.
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(Object object) {
                hideLoadingDialog();
                SpUtils.getInstance().clearUserData(VestSettingActivity.this);
                MobclickAgent.onProfileSignOff();
                Intent intent = new Intent();
                // The login screen is named by its full class name and started in a cleared task,
                // the same way as after cancellation.
                ComponentName name = new ComponentName(VestSettingActivity.this, "com.evvelia.majiabao.login.activity.VestLoginActivity");

                intent.setComponent(name);
                intent.setComponent(name);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // Finishes this Activity after starting the login screen; the cancellation path
                // does not call finish.
                finish();
            }
        }, "post", params, "api/User.Account/logout");
    }

}
