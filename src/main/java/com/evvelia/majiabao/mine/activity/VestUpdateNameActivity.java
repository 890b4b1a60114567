/*
 * Edits the nickname. The confirm button stays disabled until the text box holds something, and
 * confirming hides the keyboard and posts the text as nickname to api/User.Info/update. A success
 * code shows a toast and closes the screen; any other code shows the server's message and keeps
 * the screen open for another try. The back and cancel icons hide the keyboard and close without
 * saving.
 */
package com.evvelia.majiabao.mine.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.evvelia.kehx.HttpManager;
import cn.evvelia.kehx.HttpCallback;
import cn.evvelia.kehx.GsonHelper;

import com.evvelia.majiabao.common.base.BaseActivity;
import com.evvelia.majiabao.common.base.BaseBean;
import com.evvelia.majiabao.common.utils.StatusBarUtil;
import com.evvelia.majiabao.mine.R;

import java.util.HashMap;

public class VestUpdateNameActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imgBack;
    private EditText edtContent;
    private ImageView ivCancel;
    private TextView tvSure;

    @Override
    public int initContentView() {
        return R.layout.activity_update_name_vest;
    }

    @Override
    public void initView() {
        super.initView();
        imgBack = findViewById(R.id.img_back);
        edtContent = findViewById(R.id.edt_content);
        RelativeLayout rlStatus = findViewById(R.id.rl_title);
        // Copies the title bar's params and adds a top margin equal to the status bar height, so
        // the bar sits below the status bar.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(rlStatus.getLayoutParams());
        layoutParams.setMargins(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        rlStatus.setLayoutParams(layoutParams);
        ivCancel = findViewById(R.id.iv_cancel);
        tvSure = findViewById(R.id.tv_sure);
    }

    @Override
    public void initData() {
        super.initData();
        tvSure.setOnClickListener(this);
        // Stays disabled until the watcher below sees text; the watcher also swaps the background
        // between the enabled and disabled drawables.
        tvSure.setEnabled(false);
        imgBack.setOnClickListener(this);
        edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    tvSure.setEnabled(false);
                    tvSure.setBackgroundResource(R.drawable.bg_update_save_vest_two);
                } else {
                    tvSure.setEnabled(true);
                    tvSure.setBackgroundResource(R.drawable.bg_update_save_vest);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ivCancel.setOnClickListener(this);
        tvSure.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Bitwise | evaluates every comparison, but on plain booleans the result is the same as
        // with ||.
        if (v.getId() == R.id.tv_save | v.getId() == R.id.tv_sure) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            // An empty box shows a prompt toast and sends nothing, even if the button was reached.
            if (TextUtils.isEmpty(edtContent.getText())) {
                Toast.makeText(VestUpdateNameActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                return;
            }
            HashMap<String, Object> map = new HashMap<>();
            // Sent exactly as typed, without trimming.
            map.put("nickname", edtContent.getText().toString());
            updateUserInfo(map);
        } else if (v.getId() == R.id.img_back | v.getId() == R.id.tv_cancel | v.getId() == R.id.iv_cancel) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            finish();
        }
    }

    private void updateUserInfo(HashMap<String, Object> hashMap) {
        HttpManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                GsonHelper gson = new GsonHelper();
                BaseBean baseBean = gson.fromJson(response.toString(), BaseBean.class);
                // Only code "0" closes the screen; otherwise the typed text stays so the user can
                // change it and retry.
                if ("0".equals(baseBean.getCode())) {
                    Toast.makeText(VestUpdateNameActivity.this, "更新成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(VestUpdateNameActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            // Network failures are ignored; the screen stays open with the typed text.
            @Override
            public void onFail(Object response) {

            }
        }, "post", hashMap, "api/User.Info/update");
    }
}
