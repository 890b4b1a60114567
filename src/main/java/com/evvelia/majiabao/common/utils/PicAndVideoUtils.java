/*
 * One shared instance hands picking to GalleryActivity. The MultiCallBack is passed as a method
 * reference, so the caller receives the MediaPickResult as GalleryActivity reports it.
 */
package com.evvelia.majiabao.common.utils;

import android.app.Activity;

import cn.evvelia.kehx.MediaPickResult;
import cn.finalteam.rxgalleryfinal.GalleryActivity;

public class PicAndVideoUtils {

    private static final PicAndVideoUtils INSTANCE = new PicAndVideoUtils();

    public interface MultiCallBack {
        void callBack(MediaPickResult result);
    }

    public static PicAndVideoUtils getInstatce() {
        return INSTANCE;
    }

    /** Opens the gallery for up to max images; the callback gets what was picked. */
    public void customMultiSelectPic(Activity activity, int max, MultiCallBack callBack) {
        GalleryActivity.open(activity, max, callBack::callBack);
    }
}
