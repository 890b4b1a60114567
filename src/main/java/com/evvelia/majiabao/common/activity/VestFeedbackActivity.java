/*
 * Lets the user type text and post it to the server. getTitleText, getPath and getParams are the
 * hooks a subclass overrides to reuse the screen for another request. initView wires the back,
 * cancel and confirm views to one onClick. On confirm, the text is trimmed and checked, then
 * getParams(content) is POSTed to getPath(). The reply is read as a BaseBean, and the screen
 * closes only when its code is "0".
 */
package com.evvelia.majiabao.common.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evvelia.majiabao.R;
import com.evvelia.majiabao.common.base.BaseActivity;
import com.evvelia.majiabao.common.base.BaseBean;

import java.util.HashMap;

import cn.evvelia.kehx.GsonHelper;
import cn.evvelia.kehx.HttpCallback;
import cn.evvelia.kehx.HttpManager;

/**
 * Sends a text to the server, on the signature screen's layout; closes once the server takes it.
 */
public class VestFeedbackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in initView, so it already exists by the time onClick reads it.
     */
    private EditText edtContent;

    @Override
    public int initContentView() {
        return R.layout.activity_update_sign_vest;
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.tv_title)).setText(getTitleText());
        edtContent = findViewById(R.id.edt_content);
        edtContent.setHint("请输入内容");
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.iv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);
    }

    protected String getTitleText() {
        return "意见反馈";
    }

    protected String getPath() {
        return "api/User.Feedback/add";
    }

    protected HashMap<String, String> getParams(String content) {
        HashMap<String, String> params = new HashMap<>();
        params.put("content", content);
        return params;
    }

    @Override
    public void onClick(View view) {
        // Any other wired view, img_back or iv_cancel, closes the screen without sending.
        if (view.getId() != R.id.tv_sure) {
            finish();
            return;
        }
        // Trimming makes text of only spaces count as empty, so it is never sent.
        String content = edtContent.getText().toString().trim();
        if (content.isEmpty()) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        HttpManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                // The raw reply is cast to String and parsed with the plain class, so only code
                // and msg are relied on here.
                BaseBean bean = new GsonHelper().fromJson((String) response, BaseBean.class);
                if ("0".equals(bean.getCode())) {
                    Toast.makeText(VestFeedbackActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // Any code other than "0" shows the server's msg and keeps the screen open
                    // with the typed text, so the user can send again.
                    Toast.makeText(VestFeedbackActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object error) {
                // A failed request also leaves the screen and its text in place.
                Toast.makeText(VestFeedbackActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
            }
        }, "post", getParams(content), getPath());
    }
}
