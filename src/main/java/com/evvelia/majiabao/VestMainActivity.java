/*
 * Uses the user_uid that login saved in SpUtils to choose between leaving for the login screen and
 * building the home screen. When someone is signed in, it puts VestNearbyFragment into fl_content.
 * It then fills ll_links with one tappable TextView per entry of two parallel arrays, a label and
 * a prebuilt Intent, so names[i] opens links[i]. All of this happens in initData, which
 * BaseActivity calls after the layout is set and initView has run.
 */
package com.evvelia.majiabao;

import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvelia.majiabao.common.base.BaseActivity;
import com.evvelia.majiabao.common.utils.DpPxConversion;
import com.evvelia.majiabao.login.activity.VestLoginActivity;
import com.evvelia.majiabao.mine.activity.VestFansFollowsActivity;
import com.evvelia.majiabao.mine.activity.VestMyFansActivity;
import com.evvelia.majiabao.mine.activity.VestMyFollowsActivity;
import com.evvelia.majiabao.mine.activity.VestMyPhotosActivity;
import com.evvelia.majiabao.mine.activity.VestSettingActivity;
import com.evvelia.majiabao.mine.activity.VestUpdateActivity;
import com.evvelia.majiabao.mine.activity.VestUpdateSelectActivity;
import com.evvelia.majiabao.nearby.activity.VestPersonMomentActivity;
import com.evvelia.majiabao.nearby.activity.VestPersonPhotoActivity;
import com.evvelia.majiabao.nearby.fragment.VestNearbyFragment;

import cn.evvelia.kehx.SpUtils;

/**
 * The launcher: the login screen when nobody is signed in, else the nearby list under a row of
 * links to the signed-in user's own screens.
 */
public class VestMainActivity extends BaseActivity {

    @Override
    public int initContentView() {
        return R.layout.activity_main_vest;
    }

    @Override
    public void initData() {
        super.initData();
        // The default is "", so both a missing key and an empty stored uid send the user to login.
        String uid = SpUtils.getInstance().getString("user_uid", "");
        if (TextUtils.isEmpty(uid)) {
            startActivity(new Intent(this, VestLoginActivity.class));
            // finish() keeps this screen off the back stack. The return stops the fragment and
            // links from being built for an activity that is closing.
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new VestNearbyFragment()).commit();
        // names and links must stay the same length and order, because the loop indexes both with
        // i. A label without an Intent throws ArrayIndexOutOfBoundsException, and a reordered
        // Intent opens the wrong screen.
        String[] names = {"编辑资料", "我的相册", "粉丝", "关注", "我的粉丝", "我的关注", "职业", "兴趣", "我的动态", "我的照片", "设置"};
        // VestFansFollowsActivity and VestUpdateSelectActivity each appear twice; the two entries
        // differ only in the value of their extra.
        Intent[] links = {
                new Intent(this, VestUpdateActivity.class),
                new Intent(this, VestMyPhotosActivity.class).putExtra("user_uid", uid),
                new Intent(this, VestFansFollowsActivity.class).putExtra("data_type", 1),
                new Intent(this, VestFansFollowsActivity.class).putExtra("data_type", 2),
                new Intent(this, VestMyFansActivity.class),
                new Intent(this, VestMyFollowsActivity.class),
                new Intent(this, VestUpdateSelectActivity.class).putExtra("type", 0),
                new Intent(this, VestUpdateSelectActivity.class).putExtra("type", 1),
                new Intent(this, VestPersonMomentActivity.class).putExtra("nickName", "我").putExtra("square_to_uid", uid),
                new Intent(this, VestPersonPhotoActivity.class).putExtra("nickName", "我").putExtra("square_to_uid", uid),
                new Intent(this, VestSettingActivity.class)};
        ViewGroup llLinks = findViewById(R.id.ll_links);
        // Converts 10 dp to pixels for the screen density; at density 3 this is (int)(30 + 0.5) =
        // 30 px.
        int padding = DpPxConversion.getInstance().dp2px(this, 10);
        for (int i = 0; i < names.length; i++) {
            TextView link = new TextView(this);
            link.setText(names[i]);
            link.setPadding(padding, padding, padding, padding);
            // Copying links[i] into a local gives the lambda an effectively final value, and every
            // tap reuses that same Intent object.
            Intent intent = links[i];
            link.setOnClickListener(v -> startActivity(intent));
            llLinks.addView(link);
        }
    }
}
