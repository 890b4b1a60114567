/*
 * Exercises the nearby tab, a user's profile page, their moment list and their photo grid under
 * Robolectric, against the data the test server returns, so counts such as 7, 3, 20 and 27 come
 * from that data. Rows are checked both through their views and through the adapter's backing list
 * (moment), so a test sees the model as well as what is drawn. likeAndComment is the shared like,
 * unlike and comment path for any moment list. The report flows reuse
 * MineSettingsTest.confirmSheet.
 */
package com.evvelia.majiabao;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvelia.majiabao.common.bean.MomentsListBean;
import com.evvelia.majiabao.moment.activity.VestMomentsInfoActivity;
import com.evvelia.majiabao.nearby.R;
import com.evvelia.majiabao.nearby.activity.VestPersonDataActivity;
import com.evvelia.majiabao.nearby.activity.VestPersonMomentActivity;
import com.evvelia.majiabao.nearby.activity.VestPersonPhotoActivity;

import org.junit.Test;

import java.util.List;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.evvelia.kehx.BaseQuickAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NearbyTest extends AppTestBase {

    /**
     * Casts the list's adapter to BaseQuickAdapter and reads the item at position from its data,
     * so it suits only lists whose items are MomentsListBean.ListBean; an out-of-range position
     * throws.
     */
    private static MomentsListBean.ListBean moment(RecyclerView list, int position) {
        return (MomentsListBean.ListBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(position);
    }

    /**
     * Sends one down, move and up sequence at x 100, all stamped at time 0. From a large y to a
     * small one is an upward swipe, which the moment test uses at the bottom to load more (20 to
     * 27). Small to large is a downward pull, used at the top to reload (back to 20).
     */
    private static void pull(View refreshLayout, float fromY, float toY) {
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, toY, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** Likes, unlikes and comments on the row at position through its own views. */
    static void likeAndComment(RecyclerView list, int position) {
        // The count is read before the tap so the change can be checked: with 5 likes, the first
        // tap must give 6 and the label 已赞 6, and the second must bring it back to 5. Each wait is
        // on is_love, and only then are the count and label compared.
        int loves = moment(list, position).getLove_count();
        row(list, position, R.id.tv_love).performClick();
        waitUntil(() -> "1".equals(moment(list, position).getIs_love()));
        assertEquals(loves + 1, moment(list, position).getLove_count());
        assertEquals("已赞 " + (loves + 1), text(row(list, position, R.id.tv_love)));
        row(list, position, R.id.tv_love).performClick();
        waitUntil(() -> "0".equals(moment(list, position).getIs_love()));
        assertEquals(loves, moment(list, position).getLove_count());

        // The comment count is taken before sending so the wait below can expect exactly one more.
        int comments = moment(list, position).getComment_num();
        row(list, position, R.id.tv_comments).performClick();
        // The popup is reached by going from et_comment up to its root view in the latest dialog;
        // sending with the box empty must only toast and leave the count unchanged.
        View popup = ShadowDialog.getLatestDialog().findViewById(com.evvelia.majiabao.R.id.et_comment).getRootView();
        popup.findViewById(com.evvelia.majiabao.R.id.tv_send).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) popup.findViewById(com.evvelia.majiabao.R.id.et_comment)).setText("说得好");
        popup.findViewById(com.evvelia.majiabao.R.id.tv_send).performClick();
        // The new comment is expected last in tv_comment_list as nickname：text, where 林晓风 is the
        // signed-in user's name in this data.
        waitUntil(() -> moment(list, position).getComment_num() == comments + 1);
        assertTrue(text(row(list, position, R.id.tv_comment_list)).endsWith("林晓风：说得好"));
    }

    @Test
    public void nearbyTabsOpenProfilesAndChats() throws Exception {
        signIn("13800000001");
        VestMainActivity main = launch(VestMainActivity.class);
        RecyclerView list = main.findViewById(R.id.rcy_nearby);
        // The first tab holds 7 rows. Tapping tv_nearby_two switches to a list of 3 and makes that
        // tab bold. It also shows that tab's indicator and hides the other one.
        waitUntil(() -> count(list) == 7);
        TextView sameCity = main.findViewById(R.id.tv_nearby_two);
        sameCity.performClick();
        waitUntil(() -> count(list) == 3);
        assertEquals(Typeface.BOLD, sameCity.getTypeface().getStyle());
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_nearby_two).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.img_nearby_one).getVisibility());
        assertTrue(text(row(list, 0, R.id.tv_info)).endsWith("北京"));

        row(list, 0, 0).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(VestPersonDataActivity.class.getName(), profile.getComponent().getClassName());
        // The uid carried to the profile is kept so the chat intent from the same row can be
        // checked against it, along with the row's shown nickname.
        String uid = profile.getStringExtra("user_uid");
        row(list, 0, R.id.img_pond_chat).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals("swb.kf.ab.GZ", chat.getComponent().getClassName());
        assertEquals(uid, chat.getStringExtra("toUid"));
        assertEquals(text(row(list, 0, R.id.tv_nickname)), chat.getStringExtra("to_nickname"));
    }

    @Test
    public void profilePageShowsTextsAndHidesEmptyOnes() throws Exception {
        signIn("13800000001");
        // User 10002 has every profile field filled. The wait is only on the city, so the other
        // texts are expected to be set by the time it appears.
        VestPersonDataActivity page = launch(VestPersonDataActivity.class, new Intent().putExtra("user_uid", "10002"));
        waitUntil(() -> "北京".equals(text(page.findViewById(R.id.tv_city))));
        assertEquals("世界那么大，慢慢走", text(page.findViewById(R.id.tv_sign)));
        assertEquals("旅行", text(page.findViewById(R.id.tv_hobby)));
        assertEquals("设计师", text(page.findViewById(R.id.tv_profession)));
        assertEquals("狮子座", text(page.findViewById(R.id.tv_constellation)));

        // signIn returns the new account's uid. For this fresh account the hobby, profession and
        // constellation rows must be GONE, while the city row stays visible.
        String newcomer = signIn("13900000001");
        VestPersonDataActivity empty = launch(VestPersonDataActivity.class, new Intent().putExtra("user_uid", newcomer));
        waitUntil(() -> empty.findViewById(R.id.tv_hobby).getVisibility() == View.GONE);
        assertEquals(View.GONE, empty.findViewById(R.id.tv_profession).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.tv_constellation).getVisibility());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_city).getVisibility());
    }

    @Test
    public void momentPagesLikesCommentsReportsAndOpens() throws Exception {
        signIn("13800000001");
        // nickName becomes the title as <nickName>的动态, and square_to_uid chooses whose moments are
        // listed.
        VestPersonMomentActivity screen = launch(VestPersonMomentActivity.class,
                new Intent().putExtra("nickName", "林晓风").putExtra("square_to_uid", "10001"));
        assertEquals("林晓风的动态", text(screen.findViewById(R.id.tv_title)));
        RecyclerView list = screen.findViewById(R.id.rv_moments);
        View refresh = screen.findViewById(R.id.refreshLayout);
        // The first page holds 20. Each pull is sent only after the list can scroll no further
        // that way, so it starts at the edge: up at the bottom adds 7 more (the 27th has id "1"),
        // down at the top reloads to 20.
        waitUntil(() -> count(list) == 20);
        list.scrollToPosition(19);
        waitUntil(() -> !list.canScrollVertically(1));
        pull(refresh, 400, 50);
        waitUntil(() -> count(list) == 27);
        assertEquals("1", moment(list, 26).getId());
        list.scrollToPosition(0);
        waitUntil(() -> !list.canScrollVertically(-1));
        pull(refresh, 50, 400);
        waitUntil(() -> count(list) == 20);

        likeAndComment(list, 0);

        // The report icon first asks through the sheet, then opens VestComplainActivity with the
        // moment author's uid, here 10001.
        row(list, 1, R.id.img_report).performClick();
        MineSettingsTest.confirmSheet();
        Intent report = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.evvelia.majiabao.common.activity.VestComplainActivity", report.getComponent().getClassName());
        assertEquals("10001", report.getStringExtra("toUid"));

        // The intent the row tap started is replayed into a real VestMomentsInfoActivity, whose
        // first row must show the tapped moment's content.
        row(list, 1, 0).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(VestMomentsInfoActivity.class.getName(), open.getComponent().getClassName());
        VestMomentsInfoActivity info = launch(VestMomentsInfoActivity.class, open);
        RecyclerView shown = info.findViewById(com.evvelia.majiabao.R.id.rv_moment);
        assertEquals(moment(list, 1).getContent(), text(row(shown, 0, R.id.tv_content)));
    }

    @Test
    public void momentTabLikesCommentsAndReportsOthersOnly() throws Exception {
        signIn("13800000001");
        VestPersonDataActivity page = launch(VestPersonDataActivity.class, new Intent().putExtra("user_uid", "10002"));
        page.findViewById(R.id.tv_tab_moment).performClick();
        // The tab content is created after the tap, so rcy_list may not exist yet; the wait checks
        // for null before counting the 4 moments.
        waitUntil(() -> page.findViewById(R.id.rcy_list) != null && count(page.findViewById(R.id.rcy_list)) == 4);
        RecyclerView list = page.findViewById(R.id.rcy_list);
        likeAndComment(list, 1);
        row(list, 0, R.id.img_report).performClick();
        MineSettingsTest.confirmSheet();
        Intent report = shadowOf(page).getNextStartedActivity();
        assertEquals("10002", report.getStringExtra("toUid"));
        row(list, 0, 0).performClick();
        assertEquals(VestMomentsInfoActivity.class.getName(), nextStarted(page));

        // On the signed-in user's own page (uid 10001) the report icon must show nothing.
        VestPersonDataActivity own = launch(VestPersonDataActivity.class, new Intent().putExtra("user_uid", "10001"));
        own.findViewById(R.id.tv_tab_moment).performClick();
        waitUntil(() -> own.findViewById(R.id.rcy_list) != null && count(own.findViewById(R.id.rcy_list)) == 20);
        // The dialog record is cleared first so the null check below sees only dialogs shown after
        // this tap.
        ShadowDialog.reset();
        row(own.findViewById(R.id.rcy_list), 0, R.id.img_report).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void photosShowInThreeColumnsOpenTheViewerAndReport() throws Exception {
        signIn("13800000001");
        VestPersonPhotoActivity screen = launch(VestPersonPhotoActivity.class,
                new Intent().putExtra("nickName", "苏念").putExtra("square_to_uid", "10002"));
        assertEquals("苏念的照片", text(screen.findViewById(R.id.tv_title)));
        RecyclerView grid = screen.findViewById(R.id.rcy_photo);
        waitUntil(() -> count(grid) == 3);
        // The grid has 3 columns. The viewer intent carries the tapped index as position, and -1
        // is only the default for reading it.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        row(grid, 1, 0).performClick();
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals("swb.kf.ab.JP", viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("position", -1));
        // The page-level report icon reports the page owner, 10002, after the same confirmation
        // sheet.
        screen.findViewById(R.id.img_report).performClick();
        MineSettingsTest.confirmSheet();
        assertEquals("10002", shadowOf(screen).getNextStartedActivity().getStringExtra("toUid"));

        // The profile's photo tab opens the same viewer with the tapped index 2 and all 3 urls
        // passed as one serializable list.
        VestPersonDataActivity page = launch(VestPersonDataActivity.class, new Intent().putExtra("user_uid", "10002"));
        page.findViewById(R.id.tv_tab_photo).performClick();
        waitUntil(() -> page.findViewById(R.id.rcy_list) != null && count(page.findViewById(R.id.rcy_list)) == 3);
        row(page.findViewById(R.id.rcy_list), 2, 0).performClick();
        viewer = shadowOf(page).getNextStartedActivity();
        assertEquals(2, viewer.getIntExtra("position", -1));
        assertEquals(3, ((List<?>) viewer.getSerializableExtra("urls")).size());

        // For user 10006 the photo tab must show imgV_empty; the null check covers the tab content
        // not existing yet.
        VestPersonDataActivity empty = launch(VestPersonDataActivity.class, new Intent().putExtra("user_uid", "10006"));
        empty.findViewById(R.id.tv_tab_photo).performClick();
        waitUntil(() -> empty.findViewById(R.id.imgV_empty) != null && empty.findViewById(R.id.imgV_empty).getVisibility() == View.VISIBLE);
    }
}
