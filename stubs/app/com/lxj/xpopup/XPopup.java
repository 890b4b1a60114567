/* Stand-in for the XPopup library's builder (com.lxj.xpopup), which no registry serves. */
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {

    public static class Builder {
        private boolean dismissOnTouchOutside = true;
        private boolean hasShadowBg = true;

        /**
         * This stub ignores the context, whereas XPopup's builder keeps it for the popups it
         * builds.
         */
        public Builder(Context context) {
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            dismissOnTouchOutside = dismiss;
            return this;
        }

        public Builder hasShadowBg(Boolean shadow) {
            hasShadowBg = shadow;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.configure(dismissOnTouchOutside, hasShadowBg);
            return popupView;
        }
    }
}
