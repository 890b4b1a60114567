/*
 * Stand-in for the XPopup library's popup base (com.lxj.xpopup), which no registry serves: the
 * popup's own layout, shown in a dialog window.
 */
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {

    private Dialog dialog;
    private boolean dismissOnTouchOutside = true;
    private boolean hasShadowBg = true;

    public BasePopupView(Context context) {
        super(context);
    }

    public void configure(boolean dismissOnTouchOutside, boolean hasShadowBg) {
        this.dismissOnTouchOutside = dismissOnTouchOutside;
        this.hasShadowBg = hasShadowBg;
    }

    protected abstract int getImplLayoutId();

    /** Runs once the popup's layout is in place. */
    protected void onCreate() {
    }

    protected int getGravity() {
        return android.view.Gravity.CENTER;
    }

    /**
     * This stub shows the popup in a plain Dialog with no enter animation, whereas XPopup animates
     * the popup in.
     */
    public BasePopupView show() {
        if (dialog == null) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(this);
            dialog.setCanceledOnTouchOutside(dismissOnTouchOutside);
            Window window = dialog.getWindow();
            window.setGravity(getGravity());
            window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            window.setDimAmount(hasShadowBg ? 0.5f : 0f);
            onCreate();
        }
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
