/*
 * Stand-in for the picker library's wheel (cn.qqtheme.framework), which no registry serves: only its
 * divider settings, which the date picker stand-in accepts and the platform picker has no use for.
 */
package cn.qqtheme.framework.widget;

public class WheelView {

    public static class DividerConfig {

        public void setColor(int color) {
        }

        public void setShadowColor(int shadowColor) {
        }

        public void setRatio(float ratio) {
        }

        public void setThick(float thick) {
        }
    }
}
