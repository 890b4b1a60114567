/*
 * Tests the profile editor screens against the server. Each test changes a field through the UI,
 * then reads it back with info so that both the screen and the stored profile are checked. The
 * covered fields are birthday and the age derived from it, profession, city, cover, nickname,
 * signature, hobby and avatar. The main profile screen must show the server's data and open the
 * right editor for each entry. It must also show saved values again when relaunched. Nickname
 * refusals keep the editor open.
 */
package com.evvelia.majiabao;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evvelia.majiabao.mine.R;
import com.evvelia.majiabao.mine.activity.VestSelectAvatarActivity;
import com.evvelia.majiabao.mine.activity.VestUpdateActivity;
import com.evvelia.majiabao.mine.activity.VestUpdateNameActivity;
import com.evvelia.majiabao.mine.activity.VestUpdateSelectActivity;
import com.evvelia.majiabao.mine.activity.VestUpdateSignActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;

import cn.evvelia.kehx.BaseQuickAdapter;
import cn.evvelia.kehx.SpUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineProfileTest extends AppTestBase {

    /**
     * Reads the profile from the server rather than the screen, so a check passes only if the edit
     * was stored.
     */
    private JsonObject info() throws Exception {
        return api("api/User.Info/getInfo").getAsJsonObject("data");
    }

    private static void pick(int position) {
        // Clicks an item in whichever AlertDialog opened last, so successive picks only work if
        // each click opens the next dialog.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(position);
    }

    @Test
    public void profileShowsInfoAndLinksToItsEditors() throws Exception {
        signIn("13800000001");
        VestUpdateActivity screen = launch(VestUpdateActivity.class);
        // Waits for the server's profile to arrive before reading the other labels, which are
        // filled in with it.
        waitUntil(() -> "林晓风".equals(text(screen.findViewById(R.id.tv_update_nickname))));
        assertEquals("北京", text(screen.findViewById(R.id.tv_update_city)));
        assertEquals("程序员", text(screen.findViewById(R.id.tv_update_profession)));
        int[] ids = {R.id.img_update_head, R.id.iv_camera, R.id.ll_update_nickname, R.id.rl_update_sign};
        // Both the head image and the camera icon must open avatar selection.
        Class<?>[] screens = {VestSelectAvatarActivity.class, VestSelectAvatarActivity.class, VestUpdateNameActivity.class, VestUpdateSignActivity.class};
        for (int i = 0; i < ids.length; i++) {
            screen.findViewById(ids[i]).performClick();
            // nextStarted consumes each intent, so every round checks only the start caused by its
            // own click.
            assertEquals(screens[i].getName(), nextStarted(screen));
        }
    }

    @Test
    public void profileSavesBirthdayProfessionAndPicksCity() throws Exception {
        signIn("13800000001");
        VestUpdateActivity screen = launch(VestUpdateActivity.class);
        waitUntil(() -> !text(screen.findViewById(R.id.tv_update_nickname)).isEmpty());
        screen.findViewById(R.id.ll_update_time).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // One day short of twenty years, so Period gives 19. This checks that age counts whole
        // completed years instead of subtracting calendar years.
        LocalDate birthday = LocalDate.now().minusYears(20).plusDays(1);
        // Months are zero-based in the date picker, so the month value is lowered by one.
        datePicker.updateDate(birthday.getYear(), birthday.getMonthValue() - 1, birthday.getDayOfMonth());
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The label's tag holds the ISO date while its text shows the age, so both forms are
        // checked.
        waitUntil(() -> birthday.toString().equals(screen.findViewById(R.id.tv_update_time).getTag()));
        waitUntil(() -> birthday.toString().equals(infoOrNull("birthday")));
        String age = String.valueOf(Period.between(birthday, LocalDate.now()).getYears());
        assertEquals(age, infoOrNull("age"));
        assertEquals(age, text(screen.findViewById(R.id.tv_update_time)));

        screen.findViewById(R.id.ll_update_profession).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(com.evvelia.majiabao.R.id.ll_dialog_items)).getChildAt(2).performClick();
        // Checked right away, so the label must change on the tap itself, before the save reaches
        // the server.
        assertEquals("医生", text(screen.findViewById(R.id.tv_update_profession)));
        waitUntil(() -> "医生".equals(infoOrNull("profession")));

        screen.findViewById(R.id.ll_update_city).performClick();
        // Three successive picks, each in the newest dialog, end on 杭州.
        pick(2);
        pick(0);
        pick(1);
        assertEquals("杭州", text(screen.findViewById(R.id.tv_update_city)));
        waitUntil(() -> "杭州".equals(infoOrNull("city")));

        // A fresh screen must show the saved city and age, loaded back from the server.
        VestUpdateActivity back = launch(VestUpdateActivity.class);
        waitUntil(() -> "杭州".equals(text(back.findViewById(R.id.tv_update_city))));
        assertEquals(age, text(back.findViewById(R.id.tv_update_time)));
    }

    private String infoOrNull(String field) {
        try {
            // Any failure, including a missing field or the server being unreachable, yields null,
            // so a waitUntil poll keeps retrying instead of throwing.
            return info().get(field).getAsString();
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    public void coverUploadsAndSavesAsPageCover() throws Exception {
        signIn("13800000001");
        MinePhotosTest.putPictures(1);
        VestUpdateActivity screen = launch(VestUpdateActivity.class);
        screen.findViewById(R.id.rl_update_cover).performClick();
        MinePhotosTest.pickInGallery(screen, 1);
        // String.valueOf turns an absent cover into "null", so the poll keeps going until the URL
        // holds the album path of uid 10001, the account signed in above.
        waitUntil(() -> String.valueOf(infoOrNull("page_cover")).contains("/album/10001/"));
        assertArrayEquals(Files.readAllBytes(Path.of("stubs/server/img/photo1.png")), new URL(infoOrNull("page_cover")).openStream().readAllBytes());
    }

    @Test
    public void nameSaveIsOffWhileEmptyAndRefusalsStay() throws Exception {
        signIn("13800000001");
        VestUpdateNameActivity name = launch(VestUpdateNameActivity.class);
        // Save stays disabled while the name is empty and is enabled as soon as text is typed.
        assertFalse(name.findViewById(R.id.tv_sure).isEnabled());
        ((EditText) name.findViewById(R.id.edt_content)).setText("苏念");
        assertTrue(name.findViewById(R.id.tv_sure).isEnabled());
        name.findViewById(R.id.tv_sure).performClick();
        // 苏念 is refused as already in use; the editor must stay open so the user can try again.
        waitUntil(() -> "昵称已被使用".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(name.isFinishing());
        ((EditText) name.findViewById(R.id.edt_content)).setText("晓风");
        name.findViewById(R.id.tv_sure).performClick();
        waitUntil(name::isFinishing);
        assertEquals("晓风", info().get("nickname").getAsString());

        VestUpdateSignActivity sign = launch(VestUpdateSignActivity.class);
        ((EditText) sign.findViewById(R.id.edt_content)).setText("新的签名");
        sign.findViewById(R.id.tv_sure).performClick();
        waitUntil(sign::isFinishing);
        assertEquals("新的签名", info().get("text_signature").getAsString());
    }

    @Test
    public void selectScreenMarksTheTappedOptionAndSavesIt() throws Exception {
        signIn("13800000001");
        // Type 1 opens the hobby list: title 兴趣 with 7 options, and save disabled until one is
        // chosen.
        VestUpdateSelectActivity screen = launch(VestUpdateSelectActivity.class, new Intent().putExtra("type", 1));
        assertEquals("兴趣", text(screen.findViewById(R.id.tv_title)));
        RecyclerView list = screen.findViewById(R.id.rcy_content);
        assertEquals(7, count(list));
        assertFalse(screen.findViewById(R.id.tv_save).isEnabled());
        row(list, 5, 0).performClick();
        // Tapping row 5 marks it and leaves row 0 unmarked; saving then stores 阅读 as the hobby.
        waitUntil(() -> row(list, 5, R.id.imgV_select).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(list, 0, R.id.imgV_select).getVisibility());
        screen.findViewById(R.id.tv_save).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("阅读", info().get("hobby").getAsString());
    }

    @Test
    public void avatarListRefreshesAndTapSetsTheAvatar() throws Exception {
        signIn("13800000001");
        VestSelectAvatarActivity screen = launch(VestSelectAvatarActivity.class);
        RecyclerView grid = screen.findViewById(R.id.rv_photo);
        waitUntil(() -> count(grid) == 10);
        ((BaseQuickAdapter<String, ?>) grid.getAdapter()).setNewData(new ArrayList<>());
        View refresh = screen.findViewById(R.id.refreshLayout);
        long now = android.os.SystemClock.uptimeMillis();
        // All three events share one timestamp; the pointer goes down at y 50 and is dragged to y
        // 400, a 350-pixel pull that should trigger the refresh.
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 50, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 400, 0));
        waitUntil(() -> count(grid) == 10);

        // Captured before the tap, because the chosen URL is what both the server profile and the
        // cached user_info must then contain.
        String chosen = (String) ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData().get(3);
        row(grid, 3, 0).performClick();
        waitUntil(screen::isFinishing);
        assertEquals(chosen, info().get("avatar").getAsString());
        assertTrue(SpUtils.getInstance().getString("user_info", "").contains(chosen));
    }
}
