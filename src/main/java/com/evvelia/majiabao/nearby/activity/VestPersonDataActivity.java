/*
 * Shows a user's profile as three tabs that swap a fragment into one content frame. getBundleData
 * keeps the uid from the intent, initView wires the back button and the tab labels, and initData
 * opens the first tab. Each tab click builds a fresh fragment, gives it that uid and recolours the
 * labels so only the chosen one is highlighted. The uid must already be read when showTab first
 * runs, because every fragment is handed it.
 */
package com.evvelia.majiabao.nearby.activity;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.evvelia.majiabao.common.base.BaseActivity;
import com.evvelia.majiabao.nearby.R;
import com.evvelia.majiabao.nearby.fragment.PersonDataFragment;
import com.evvelia.majiabao.nearby.fragment.PersonMomentFragment;
import com.evvelia.majiabao.nearby.fragment.PersonPhotoFragment;

import java.util.Arrays;

/**
 * The profile page of the "user_uid" extra: its data, moments and photos under three tabs.
 */
public class VestPersonDataActivity extends BaseActivity implements View.OnClickListener {

    private String uid;
    /**
     * Tab labels in display order, whose positions are the indexes showTab takes: data is 0,
     * moments 1 and photos 2.
     */
    private TextView[] tabs;

    @Override
    public int initContentView() {
        return R.layout.activity_person_data_vest;
    }

    @Override
    protected void getBundleData() {
        super.getBundleData();
        uid = getIntent().getStringExtra("user_uid");
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.img_back).setOnClickListener(this);
        tabs = new TextView[]{findViewById(R.id.tv_tab_data), findViewById(R.id.tv_tab_moment), findViewById(R.id.tv_tab_photo)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
    }

    @Override
    public void initData() {
        super.initData();
        showTab(0);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_back) {
            finish();
        } else {
            // Any other clicked view is one of the tabs, so its position in the array picks the
            // fragment. A view not in the array gives -1, which falls through to the photo branch.
            showTab(Arrays.asList(tabs).indexOf(view));
        }
    }

    /**
     * Builds a new fragment on every call, so switching back to a tab reloads it instead of
     * restoring the earlier one.
     */
    private void showTab(int index) {
        Fragment fragment;
        if (index == 0) {
            PersonDataFragment dataFragment = new PersonDataFragment();
            dataFragment.setUid(uid);
            fragment = dataFragment;
        } else if (index == 1) {
            PersonMomentFragment momentFragment = new PersonMomentFragment();
            momentFragment.setUid(uid);
            fragment = momentFragment;
        } else {
            PersonPhotoFragment photoFragment = new PersonPhotoFragment();
            photoFragment.setUid(uid);
            fragment = photoFragment;
        }
        // replace removes whatever fragment fl_content held, so only the current tab's fragment is
        // attached there.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
        for (int i = 0; i < tabs.length; i++) {
            // Highlights the label whose index equals the shown tab and greys the others, so
            // exactly one label is highlighted for indexes 0 to 2.
            tabs[i].setTextColor(ContextCompat.getColor(this, i == index ? R.color.color_78d0f1 : R.color.color_999999));
        }
    }
}
