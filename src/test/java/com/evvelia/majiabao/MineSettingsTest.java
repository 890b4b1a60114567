/*
 * Drives the settings screen under Robolectric. The on/off switch must keep its value across a
 * fresh launch. Each row must start the expected page with the expected extras. Logout and account
 * cancellation must both pass a confirmation bottom sheet before the stored user is cleared.
 * confirmSheet is also called from NearbyTest's report flows, so its choice of the sheet's first
 * row holds for every caller.
 */
package com.evvelia.majiabao;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Switch;

import com.evvelia.majiabao.mine.R;
import com.evvelia.majiabao.mine.activity.VestSettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.evvelia.kehx.SpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineSettingsTest extends AppTestBase {

    /** Taps the first row of the bottom sheet that the screen just showed: 确定 or 举报. */
    static void confirmSheet() {
        // getLatestDialog gives the most recently shown dialog, so this must run right after the
        // tap that opened the sheet; a dialog shown in between would be searched for
        // ll_dialog_items instead.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((ViewGroup) sheet.findViewById(com.evvelia.majiabao.R.id.ll_dialog_items)).getChildAt(0).performClick();
    }

    @Test
    public void switchKeepsItsStateAndRowsOpenTheirPages() throws Exception {
        signIn("13800000001");
        VestSettingActivity screen = launch(VestSettingActivity.class);
        Switch switchOpen = screen.findViewById(R.id.switch_open);
        // A freshly signed-in account starts with the switch on.
        assertTrue(switchOpen.isChecked());
        switchOpen.setChecked(false);
        // The check runs on a second, newly launched screen rather than the first view, so it
        // proves the off state was stored and not just held by the widget.
        assertFalse(((Switch) launch(VestSettingActivity.class).findViewById(R.id.switch_open)).isChecked());

        screen.findViewById(R.id.ll_user_agreement).performClick();
        // getNextStartedActivity consumes the queued intent, so each row tap is followed by
        // exactly one read and later reads stay paired with later taps.
        Intent agreement = shadowOf(screen).getNextStartedActivity();
        assertEquals("用户协议", agreement.getStringExtra("title"));
        assertTrue(agreement.getStringExtra("url").contains("/protocol/android_register.php?appName=马甲包"));
        screen.findViewById(R.id.ll_privacy).performClick();
        Intent privacy = shadowOf(screen).getNextStartedActivity();
        assertEquals("隐私政策", privacy.getStringExtra("title"));
        assertTrue(privacy.getStringExtra("url").endsWith("android_privacy.php?appName=马甲包&package_name=majiabao"));
        screen.findViewById(R.id.ll_feedback).performClick();
        assertEquals("com.evvelia.majiabao.common.activity.VestFeedbackActivity", nextStarted(screen));
        screen.findViewById(R.id.ll_teens).performClick();
        Intent teens = shadowOf(screen).getNextStartedActivity();
        assertEquals("swb.kf.ab.GE", teens.getComponent().getClassName());
        assertEquals("0", teens.getStringExtra("teen_type"));
    }

    @Test
    public void logoutAndCancellationAskThenSignOut() throws Exception {
        signIn("13800000001");
        VestSettingActivity screen = launch(VestSettingActivity.class);
        screen.findViewById(R.id.tv_logout).performClick();
        confirmSheet();
        // The test waits for user_uid to become empty before reading the started screen, so the
        // check never runs ahead of the sign-out.
        waitUntil(() -> SpUtils.getInstance().getString("user_uid", "").isEmpty());
        assertEquals("com.evvelia.majiabao.login.activity.VestLoginActivity", nextStarted(screen));

        // Cancellation uses a second account, and its token is saved first because cancelling
        // clears the stored session.
        signIn("13800000002");
        String token = SpUtils.getInstance().getString("token", "");
        VestSettingActivity again = launch(VestSettingActivity.class);
        again.findViewById(R.id.ll_cancel_account).performClick();
        confirmSheet();
        waitUntil(() -> SpUtils.getInstance().getString("user_uid", "").isEmpty());
        assertEquals("swb.kf.ab.KM", nextStarted(again));
        // Writing the uid and the saved token back and calling the user API checks that the server
        // itself now answers 401, not only that local state was wiped.
        SpUtils.getInstance().putString("user_uid", "10002");
        SpUtils.getInstance().putString("token", token);
        assertEquals("401", api("api/User.Info/getInfo").get("code").getAsString());
    }
}
