/*
 * Tests the album screen's upload, edit and view flows against the server. Upload first asks for
 * storage permission: a refusal opens nothing, and a grant opens the gallery. putPictures and
 * pickInGallery feed images through the gallery, and the upload is checked on the server by URL
 * and bytes. Edit mode toggles the delete label, back leaves it, and selected photos are deleted
 * together. Outside edit mode, tapping a photo opens the viewer with its position and the whole
 * list.
 */
package com.evvelia.majiabao;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.common.sns.bean.MyPhotoItemBean;
import com.evvelia.majiabao.mine.R;
import com.evvelia.majiabao.mine.activity.VestMyPhotosActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import cn.finalteam.rxgalleryfinal.GalleryActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MinePhotosTest extends AppTestBase {

    /** Puts n images in the device's Pictures folder, as the gallery finds them. */
    static void putPictures(int n) throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (int i = 0; i < n; i++) {
            // Copies the same image under names p0 to p(n-1); Files.copy throws if a target
            // already exists. The source path is relative to the working directory.
            Files.copy(Path.of("stubs/server/img/photo1.png"), new File(pictures, "p" + i + ".png").toPath());
        }
        // Granted up front so the album screen opens the gallery without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Opens the gallery that the screen asked for, ticks the first n images and confirms. */
    static void pickInGallery(Activity screen, int n) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        // Walks the gallery's view tree by position: the content's first child, then its first
        // child, whose children are the image checkboxes followed by the confirm view as the last
        // child.
        ViewGroup list = (ViewGroup) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
        list = (ViewGroup) list.getChildAt(0);
        for (int i = 0; i < n; i++) {
            ((CheckBox) list.getChildAt(i)).setChecked(true);
        }
        // Clicking the last child confirms the ticked images back to the screen that opened the
        // gallery.
        list.getChildAt(list.getChildCount() - 1).performClick();
    }

    @Test
    public void uploadAsksForStorageAndARefusalOpensNoGallery() throws Exception {
        String uid = signIn("13800000001");
        VestMyPhotosActivity screen = launch(VestMyPhotosActivity.class, new Intent().putExtra("user_uid", uid));
        screen.findViewById(R.id.img_upload).performClick();
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked[0]);
        // Drains any start already recorded, so the null check below sees only what the denial
        // caused.
        shadowOf(screen).getNextStartedActivity();
        // Delivers a denial straight to the screen's permission callback.
        screen.onRequestPermissionsResult(1001, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(screen).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // With the permission granted, the same tap opens the gallery directly.
        screen.findViewById(R.id.img_upload).performClick();
        assertEquals(GalleryActivity.class.getName(), nextStarted(screen));
    }

    @Test
    public void albumUploadSelectDeleteAndView() throws Exception {
        String uid = signIn("13800000001");
        putPictures(2);
        VestMyPhotosActivity screen = launch(VestMyPhotosActivity.class, new Intent().putExtra("user_uid", uid));
        RecyclerView grid = screen.findViewById(R.id.rcy_photo);
        TextView edit = screen.findViewById(R.id.tv_del);
        // The seeded account starts with 4 photos, and two uploads must bring the grid to 6.
        waitUntil(() -> count(grid) == 4);

        screen.findViewById(R.id.img_upload).performClick();
        pickInGallery(screen, 2);
        waitUntil(() -> count(grid) == 6);
        // The server lists the newest upload first, stored under album/ and the uploader's uid,
        // and its bytes must match the source file.
        String uploaded = api("api/User.Album/lists").getAsJsonObject("data").getAsJsonArray("list")
                .get(0).getAsJsonObject().get("image_url").getAsString();
        assertTrue(uploaded.startsWith(server.url() + "album/" + uid + "/"));
        assertArrayEquals(Files.readAllBytes(Path.of("stubs/server/img/photo1.png")), new URL(uploaded).openStream().readAllBytes());

        edit.performClick();
        assertEquals("删除", edit.getText().toString());
        // In edit mode back returns false and leaves edit mode, which the label switching back to
        // 编辑 shows.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)) == false);
        assertEquals("编辑", edit.getText().toString());
        edit.performClick();
        // One photo is selected by tapping its cell and another by its select icon, so both paths
        // must mark a photo.
        row(grid, 0, 0).performClick();
        row(grid, 1, R.id.img_select).performClick();
        // The same label, now 删除, deletes both selections; the grid returns to 4 and the label to
        // 编辑.
        edit.performClick();
        waitUntil(() -> count(grid) == 4 && "编辑".contentEquals(edit.getText()));
        assertEquals(4, api("api/User.Album/lists").getAsJsonObject("data").getAsJsonArray("list").size());

        // Back outside edit mode, tapping a cell opens the viewer instead of selecting it, passing
        // position 2 and all 4 items.
        row(grid, 2, 0).performClick();
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals("swb.kf.ab.JP", viewer.getComponent().getClassName());
        assertEquals(2, viewer.getIntExtra("position", -1));
        assertEquals(4, ((List<MyPhotoItemBean>) viewer.getSerializableExtra("urls")).size());
    }
}
