/*
 * A tap on tv_login checks the number locally, then opens LoginConfigDialog; the login request is
 * sent only from that dialog's confirm callback. A "0" reply stores uid and token in SpUtils,
 * which VestMainActivity reads, then restarts VestMainActivity in a fresh task so no earlier
 * screen stays under it. Any other code shows msg, and a failed request shows a fixed message. The
 * loading dialog is hidden on every outcome.
 */
package com.evvelia.majiabao.login.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.evvelia.majiabao.VestMainActivity;
import com.evvelia.majiabao.common.base.BaseActivity;
import com.evvelia.majiabao.common.base.BaseBean;
import com.evvelia.majiabao.login.R;
import com.evvelia.majiabao.login.config.LoginConfigDialog;

import java.util.HashMap;

import cn.evvelia.kehx.GsonHelper;
import cn.evvelia.kehx.HttpCallback;
import cn.evvelia.kehx.HttpManager;
import cn.evvelia.kehx.SpUtils;
import cn.evvelia.kehx.TypeToken;

/**
 * Sign in with a mobile number, once the agreement dialog is confirmed.
 */
public class VestLoginActivity extends BaseActivity {

    private EditText etMobile;
    /**
     * Kept as a field so the success callback can close the same dialog that started the request;
     * each valid tap creates a new one.
     */
    private LoginConfigDialog configDialog;

    @Override
    public int initContentView() {
        return R.layout.activity_login_vest;
    }

    @Override
    public void initView() {
        super.initView();
        etMobile = findViewById(R.id.et_mobile);
        findViewById(R.id.tv_login).setOnClickListener(v -> {
            String mobile = etMobile.getText().toString().trim();
            if (TextUtils.isEmpty(mobile)) {
                Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            } else if (!mobile.matches("1\\d{10}")) {
                Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
            } else {
                configDialog = new LoginConfigDialog(this);
                // login runs only when the dialog reports confirm, using the mobile value
                // validated above.
                configDialog.showDialog(view -> login(mobile));
            }
        });
    }

    private void login(String mobile) {
        showLoadingDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        HttpManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                // The spinner is hidden before parsing, so it closes even when the reply carries
                // an error code.
                hideLoadingDialog();
                BaseBean<HashMap<String, String>> bean = new GsonHelper().fromJson((String) response,
                        new TypeToken<BaseBean<HashMap<String, String>>>() {
                        }.getType());
                if ("0".equals(bean.getCode())) {
                    // Saved before VestMainActivity starts, because its initData reads user_uid
                    // and would otherwise send the user straight back here.
                    SpUtils.getInstance().putString("user_uid", bean.getData().get("uid"));
                    SpUtils.getInstance().putString("token", bean.getData().get("token"));
                    configDialog.dismissDialog();
                    // CLEAR_TASK together with NEW_TASK removes every activity in the task, this
                    // login screen included, before VestMainActivity starts.
                    startActivity(new Intent(VestLoginActivity.this, VestMainActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                    finish();
                } else {
                    Toast.makeText(VestLoginActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object error) {
                hideLoadingDialog();
                Toast.makeText(VestLoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
            }
        }, "post", params, "api/User.Account/login");
    }
}
