/*
 * Lets the user edit a text signature and post it to the server. initView pushes the title bar
 * below the status bar and looks up the views. initData uses those views, so it depends on
 * initView having run first; it disables the confirm button and lets a text watcher toggle it. A
 * confirm click hides the keyboard, rejects empty text and passes a one-entry map to
 * updateUserInfo, while the back and cancel icons hide the keyboard and close the screen.
 */
package com.evvelia.majiabao.mine.activity;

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

public class VestUpdateSignActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imgBack;

    private ImageView ivCancel;
    private EditText edtContent;

    private TextView tvSure;

    @Override
    public int initContentView() {
        return R.layout.activity_update_sign_vest;
    }

    @Override
    public void initView() {
        super.initView();

        RelativeLayout rlTitle = findViewById(R.id.rl_title);
        // The title's existing params are copied and then given a top margin equal to the status
        // bar height. setMargins also sets left, right and bottom to 0, replacing any margins from
        // the layout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(rlTitle.getLayoutParams());
        layoutParams.setMargins(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        rlTitle.setLayoutParams(layoutParams);

        imgBack = findViewById(R.id.img_back);

        ivCancel = findViewById(R.id.iv_cancel);
        edtContent = findViewById(R.id.edt_content);

        tvSure = findViewById(R.id.tv_sure);
    }

    @Override
    public void initData() {
        super.initData();

        tvSure.setOnClickListener(this);
        // Confirm starts disabled and stays so until the watcher below sees at least one
        // character.
        tvSure.setEnabled(false);

        imgBack.setOnClickListener(this);
        ivCancel.setOnClickListener(this);
        tvSure.setOnClickListener(this);


        edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Runs on every edit. Empty text disables confirm and shows the _two background.
                // Any character, even a lone space, enables it with the normal background.
                if (TextUtils.isEmpty(charSequence)) {
                    tvSure.setEnabled(false);
                    tvSure.setBackgroundResource(R.drawable.bg_update_save_vest_two);
                } else {
                    tvSure.setEnabled(true);
                    tvSure.setBackgroundResource(R.drawable.bg_update_save_vest);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_save | view.getId() == R.id.tv_sure) {
            // The keyboard is hidden through the decor view's window token before any toast,
            // request or close, so it does not stay over the next screen.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

            // The enabled state already blocks empty input, but this check still guards the
            // request. Whitespace-only text passes it.
            if (TextUtils.isEmpty(edtContent.getText())) {
                Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
                return;
            }

            HashMap<String, Object> map = new HashMap<>();
            // The key must match the server's field name for the signature.
            map.put("text_signature", edtContent.getText().toString());
            updateUserInfo(map);
        } else if (view.getId() == R.id.img_back | view.getId() == R.id.tv_cancel | view.getId() == R.id.iv_cancel) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            // Closes without sending anything, so unsaved text is dropped.
            finish();
        }
    }

    /**
     * A "0" code shows a success toast and closes the screen. Any other code shows the server's
     * message and keeps the text for another try. A failed request shows 更新失败 and leaves the
     * screen open.
     */
    private void updateUserInfo(HashMap<String, Object> map) {
        HttpManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                GsonHelper gson = new GsonHelper();
                // The raw response is parsed as JSON into BaseBean. The code is compared as the
                // string "0", so a numeric 0 from another parser path would not match.
                BaseBean bean = gson.fromJson(object.toString(), BaseBean.class);

                if ("0".equals(bean.getCode())) {
                    Toast.makeText(VestUpdateSignActivity.this, "更新成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(VestUpdateSignActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object object) {
                Toast.makeText(VestUpdateSignActivity.this, "更新失败", Toast.LENGTH_SHORT).show();
            }
        }, "post", map, "api/User.Info/update");
    }
}
