/*
 * Lets the user pick one profession or hobby from a list and save it. The intent extra type sets
 * the mode, 0 for profession and any other value for hobby, which decides the title, the
 * ConfigManager list shown and the field sent. Tapping a row records its text and passes the row
 * to the adapter. Save stays disabled until a row is tapped, then posts the choice to
 * api/User.Info/update and closes on a success code.
 */
package com.evvelia.majiabao.mine.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.evvelia.kehx.BaseQuickAdapter;
import cn.evvelia.kehx.HttpManager;
import cn.evvelia.kehx.HttpCallback;
import cn.evvelia.kehx.ConfigManager;
import cn.evvelia.kehx.GsonHelper;

import com.evvelia.majiabao.common.base.BaseActivity;
import com.evvelia.majiabao.common.base.BaseBean;
import com.evvelia.majiabao.mine.R;
import com.evvelia.majiabao.mine.adapter.VestSelectAdapter;

import java.util.HashMap;
import java.util.List;

public class VestUpdateSelectActivity  extends BaseActivity implements View.OnClickListener {

    RecyclerView recyclerView;
    private ImageView img_back;
    private TextView tv_title;
    private TextView tv_save;
    VestSelectAdapter selectAdapter;
    List<String> text;
    String message = "";
    int type = 0;
    HashMap<String, Object> hashMap;

    @Override
    public int initContentView() {
        return R.layout.activity_update_select_vest;
    }

    @Override
    public void initView() {
        super.initView();
        tv_save = findViewById(R.id.tv_save);
        img_back = findViewById(R.id.img_back);
        tv_title = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.rcy_content);
    }

    @Override
    public void initData() {
        super.initData();
        tv_save.setOnClickListener(this);
        // Disabled until a row is tapped, so Save sends a tapped value rather than the initial
        // empty message.
        tv_save.setEnabled(false);
        img_back.setOnClickListener(this);

        // One map is reused for every save; each mode writes only its own key.
        hashMap = new HashMap<>();

        //0 职业   1 兴趣
        type = getIntent().getIntExtra("type", 0);
        tv_title.setText(type == 0 ? "职业" : "兴趣");
        // The list comes from the ConfigManager keys the profile screen uses, so both show the same
        // options.
        text = ConfigManager.getInstance().getList(type == 0 ? "professions_data" : "hobby_data", String.class);
        selectAdapter = new VestSelectAdapter();
        selectAdapter.setNewData(text);
        selectAdapter.bindToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(VestUpdateSelectActivity.this));
        recyclerView.setAdapter(selectAdapter);

        selectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                tv_save.setEnabled(true);
                tv_save.setBackgroundResource(R.drawable.bg_update_save_vest);
                // Read from the adapter's data, which is the list set above, so the position
                // matches the tapped row.
                message = (String) adapter.getData().get(position);
                // Passes the tapped row to the adapter, which receives the new position on every
                // tap.
                selectAdapter.setPosition(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_save) {
            if (type == 0) {
                hashMap.put("profession", message);
            } else {
                hashMap.put("hobby", message);
            }
            // The whole map is sent, but in a given mode it holds only that mode's key.
            updateUserinfo(hashMap);
        } else if (id == R.id.img_back) {
            finish();
        }
    }


    /**
     * A success code shows a toast and closes the screen; other codes show the server's message
     * and keep the list open; network failures are ignored.
     */
    private void updateUserinfo(HashMap<String, Object> hashMap) {
        HttpManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                GsonHelper gson = new GsonHelper();
                BaseBean baseBean = gson.fromJson(response.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    Toast.makeText(VestUpdateSelectActivity.this, "更新成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(VestUpdateSelectActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object response) {

            }
        }, "post", hashMap, "api/User.Info/update");

    }
}
