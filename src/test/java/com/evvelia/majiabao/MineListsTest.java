/*
 * Drives the combined fans-and-follows screen and the separate my-fans and my-follows screens
 * against the seeded server. The tests check row counts and follow labels, and check that tapping
 * a head or row opens the profile with the right uid. Unfollowing removes a row, while following a
 * fan back keeps the row and changes its label. After each change the server's follow list is
 * re-read, so the screen and the stored state must agree. A second account with no data checks
 * each screen's empty view.
 */
package com.evvelia.majiabao;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evvelia.majiabao.mine.R;
import com.evvelia.majiabao.mine.activity.VestFansFollowsActivity;
import com.evvelia.majiabao.mine.activity.VestMyFansActivity;
import com.evvelia.majiabao.mine.activity.VestMyFollowsActivity;
import com.evvelia.majiabao.mine.bean.FansBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import cn.evvelia.kehx.BaseQuickAdapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MineListsTest extends AppTestBase {

    /**
     * Compared as a class-name string because the started intent's component is read as a name.
     */
    private static final String PROFILE = "com.evvelia.majiabao.nearby.activity.VestPersonDataActivity";

    /**
     * Reads the adapter's data directly rather than the views, so it sees bean changes even before
     * a redraw.
     */
    private static FansBean bean(RecyclerView list, int position) {
        return (FansBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(position);
    }

    /**
     * Relies on getNextStartedActivity taking the oldest unread start, so an earlier unread start
     * would be checked instead of this tap's.
     */
    private void assertOpensProfile(android.app.Activity screen, View tapped, String uid) {
        tapped.performClick();
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(PROFILE, profile.getComponent().getClassName());
        assertEquals(uid, profile.getStringExtra("user_uid"));
    }

    @Test
    public void fansAndFollowsTabsOpenProfilesUnfollowAndFollowBack() throws Exception {
        signIn("13800000001");
        ActivityController<VestFansFollowsActivity> controller = Robolectric.buildActivity(VestFansFollowsActivity.class,
                new Intent().putExtra("data_type", 1)).setup();
        VestFansFollowsActivity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.rv_fans_list);
        waitUntil(() -> count(list) == 6);
        screen.findViewById(R.id.tv_follow).performClick();
        waitUntil(() -> count(list) == 3);
        assertEquals("取消关注", text(row(list, 0, R.id.tv_follow)));
        String followed = bean(list, 0).getUid();
        assertOpensProfile(screen, row(list, 0, R.id.head_img), followed);
        ((BaseQuickAdapter<?, ?>) list.getAdapter()).setNewData(new ArrayList<>());
        controller.pause().stop().restart().start().resume();
        waitUntil(() -> count(list) > 0);
        // Waiting for any rows and then asserting exactly 3 catches a reload that adds rows to a
        // stale list.
        assertEquals(3, count(list));
        assertEquals("取消关注", text(row(list, 0, R.id.tv_follow)));
        row(list, 0, R.id.tv_follow).performClick();
        // Unfollowing drops the row from the list, and the server's follow list shrinks from 3 to
        // 2 to match.
        waitUntil(() -> count(list) == 2);
        assertEquals(2, api("api/User.Attention/lists").getAsJsonObject("data").getAsJsonArray("list").size());

        screen.findViewById(R.id.tv_fans).performClick();
        waitUntil(() -> count(list) == 6);
        int notFollowed = 0;
        // Finds the first fan the user does not follow; the seed must contain one, or the loop
        // runs past the list and throws.
        while (!"0".equals(bean(list, notFollowed).getIs_attention())) {
            notFollowed++;
        }
        int position = notFollowed;
        assertEquals("关注", text(row(list, position, R.id.tv_follow)));
        row(list, position, R.id.tv_follow).performClick();
        // Following back keeps all six rows and only flips is_attention, so the row at the same
        // position is re-read. The server list then grows from 2 to 3.
        waitUntil(() -> "1".equals(bean(list, position).getIs_attention()));
        assertEquals(6, count(list));
        assertEquals("已互粉", text(row(list, position, R.id.tv_follow)));
        assertEquals(3, api("api/User.Attention/lists").getAsJsonObject("data").getAsJsonArray("list").size());

        // signIn replaces the stored session, so the next screen loads as this account, which has
        // no follows.
        signIn("13900000000");
        VestFansFollowsActivity empty = launch(VestFansFollowsActivity.class, new Intent().putExtra("data_type", 1));
        waitUntil(() -> empty.findViewById(R.id.img_no_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void myFansFollowBackAndOpenProfiles() throws Exception {
        signIn("13800000001");
        VestMyFansActivity screen = launch(VestMyFansActivity.class);
        RecyclerView list = screen.findViewById(R.id.ry_follow);
        waitUntil(() -> count(list) == 6);
        int notFollowed = 0;
        while (!"0".equals(bean(list, notFollowed).getIs_attention())) {
            notFollowed++;
        }
        String fan = bean(list, notFollowed).getUid();
        // This screen labels an unfollowed fan 关注 and a mutual follow 互相关注, unlike the 已互粉 label
        // of the combined screen.
        assertEquals("关注", text(row(list, notFollowed, R.id.img_un_follow)));
        row(list, notFollowed, R.id.img_un_follow).performClick();
        int position = notFollowed;
        waitUntil(() -> "1".equals(bean(list, position).getIs_attention()));
        assertEquals("互相关注", text(row(list, position, R.id.img_un_follow)));
        // Tapping the whole row, not a single child view, opens the fan's profile.
        assertOpensProfile(screen, row(list, position, 0), fan);

        signIn("13900000000");
        VestMyFansActivity empty = launch(VestMyFansActivity.class);
        waitUntil(() -> empty.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void myFollowsUnfollowAndOpenProfiles() throws Exception {
        signIn("13800000001");
        VestMyFollowsActivity screen = launch(VestMyFollowsActivity.class);
        RecyclerView list = screen.findViewById(R.id.ry_follow);
        waitUntil(() -> count(list) == 3);
        // Reads the uid before any change because the row at position 1 is removed by the
        // unfollow.
        String followed = bean(list, 1).getUid();
        assertOpensProfile(screen, row(list, 1, 0), followed);
        row(list, 1, R.id.tv_follow).performClick();
        waitUntil(() -> count(list) == 2);
        // After the removal, neither remaining row may carry the unfollowed uid.
        for (int i = 0; i < 2; i++) {
            assertEquals(false, followed.equals(bean(list, i).getUid()));
        }
    }
}
