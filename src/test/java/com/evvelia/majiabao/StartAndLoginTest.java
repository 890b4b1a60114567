/*
 * Covers app start and sign-in. A signed-out start must forward to login and finish. A signed-in
 * start must load the nearby list and wire each ll_links entry to its screen. Login must validate
 * the number, require consent in the agreement dialog and store a token only on success. Further
 * tests check that a stopped server leaves nobody signed in, that rerunning Application.onCreate
 * keeps stored config, and which URLs the agreement links carry.
 */
package com.evvelia.majiabao;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evvelia.majiabao.common.activity.VestWebViewActivity;
import com.evvelia.majiabao.login.activity.VestLoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.evvelia.kehx.SpUtils;
import cn.evvelia.kehx.ConfigManager;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartAndLoginTest extends AppTestBase {

    @Test
    public void signedOutStartOpensLogin() {
        VestMainActivity main = launch(VestMainActivity.class);
        assertEquals(VestLoginActivity.class.getName(), nextStarted(main));
        // isFinishing shows the main screen closes itself instead of staying beneath the login
        // screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void signedInStartShowsNearbyListAndLinks() throws Exception {
        signIn("13800000001");
        VestMainActivity main = launch(VestMainActivity.class);
        RecyclerView nearby = main.findViewById(R.id.rcy_nearby);
        waitUntil(() -> count(nearby) == 7);
        ViewGroup links = main.findViewById(R.id.ll_links);
        // The names follow the child order of ll_links, and two targets each appear twice. The
        // length check fails if a link is added or removed. Only the class-name suffix is
        // compared, so the package is not checked.
        String[] screens = {"VestUpdateActivity", "VestMyPhotosActivity", "VestFansFollowsActivity", "VestFansFollowsActivity",
                "VestMyFansActivity", "VestMyFollowsActivity", "VestUpdateSelectActivity", "VestUpdateSelectActivity",
                "VestPersonMomentActivity", "VestPersonPhotoActivity", "VestSettingActivity"};
        assertEquals(screens.length, links.getChildCount());
        for (int i = 0; i < screens.length; i++) {
            links.getChildAt(i).performClick();
            assertTrue(nextStarted(main).endsWith("." + screens[i]));
        }
    }

    @Test
    public void loginAfterAgreementSignsInAndCancelDoesNot() {
        VestLoginActivity login = launch(VestLoginActivity.class);
        login.findViewById(R.id.tv_login).performClick();
        // An empty number toasts 请输入手机号, and a 7-digit one toasts 手机号格式不正确.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_mobile)).setText("1380000");
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.et_mobile)).setText("13900001234");
        login.findViewById(R.id.tv_login).performClick();
        Dialog agreement = ShadowDialog.getLatestDialog();
        // Cancelling the agreement must close the dialog and leave user_uid empty.
        agreement.findViewById(R.id.tv_cancel).performClick();
        assertFalse(agreement.isShowing());
        assertEquals("", SpUtils.getInstance().getString("user_uid", ""));

        login.findViewById(R.id.tv_login).performClick();
        // Accepting the agreement signs in; the test waits for the login screen to finish, then
        // expects the main screen and a stored token.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitUntil(login::isFinishing);
        assertEquals(VestMainActivity.class.getName(), nextStarted(login));
        assertFalse(SpUtils.getInstance().getString("token", "").isEmpty());
        VestMainActivity main = launch(VestMainActivity.class);
        // After signing in as 13900001234 the nearby list has 8 rows, against 7 when signed in as
        // 13800000001 in signedInStartShowsNearbyListAndLinks.
        waitUntil(() -> count(main.findViewById(R.id.rcy_nearby)) == 8);
    }

    @Test
    public void unreachableServerFailsTheLoginAndSignsNobodyIn() {
        // With the server stopped before launch, the login request cannot succeed. The test waits
        // for the 登录失败 toast. The screen must stay open and no uid may be stored.
        server.stop();
        VestLoginActivity login = launch(VestLoginActivity.class);
        ((EditText) login.findViewById(R.id.et_mobile)).setText("13800000001");
        login.findViewById(R.id.tv_login).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitUntil(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals("", SpUtils.getInstance().getString("user_uid", ""));
    }

    @Test
    public void startKeepsStoredOptionListsAndSettings() {
        // A list written before onCreate must survive it. professions_data, which this test never
        // writes, must hold 7 entries after start. api_base_url must match the test server's url.
        ConfigManager.getInstance().putList("hobby_data", Collections.singletonList("钓鱼"));
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(Collections.singletonList("钓鱼"), ConfigManager.getInstance().getList("hobby_data", String.class));
        assertEquals(7, ConfigManager.getInstance().getList("professions_data", String.class).size());
        assertEquals(server.url(), ConfigManager.getInstance().getString("api_base_url", ""));
    }

    @Test
    public void agreementLinksOpenWebPages() {
        VestLoginActivity login = launch(VestLoginActivity.class);
        ((EditText) login.findViewById(R.id.et_mobile)).setText("13800000001");
        login.findViewById(R.id.tv_login).performClick();
        Dialog agreement = ShadowDialog.getLatestDialog();
        agreement.findViewById(R.id.tv_txt_register).performClick();
        agreement.findViewById(R.id.tv_txt_privacy).performClick();
        // Both links are tapped before either intent is read, and they come back in reverse order
        // of the taps: the privacy page, started last, is read first.
        Intent privacy = shadowOf(login).getNextStartedActivity();
        Intent register = shadowOf(login).getNextStartedActivity();
        assertEquals(VestWebViewActivity.class.getName(), register.getComponent().getClassName());
        assertTrue(register.getStringExtra("url").endsWith("/protocol/android_register.php?appName=马甲包"));
        // This link carries package_name=com.evvelia.majiabao, while the settings screen's privacy
        // row ends with package_name=majiabao.
        assertTrue(privacy.getStringExtra("url").endsWith("android_privacy.php?appName=马甲包&package_name=com.evvelia.majiabao"));
        // The register intent, with a title added, is launched as a real VestWebViewActivity to
        // check that the title reaches tv_title.
        VestWebViewActivity page = launch(VestWebViewActivity.class, register.putExtra("title", "用户协议"));
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
    }
}
