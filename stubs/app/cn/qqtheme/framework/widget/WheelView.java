/*
 * Stand-in for the picker library's wheel (cn.qqtheme.framework), which no registry serves: only its
 * divider settings, which the date picker stand-in accepts and the platform picker has no use for.
 */
package cn.qqtheme.framework.widget;

public class WheelView {

    public static class O000000o {

        public void O000000o(int color) {
        }

        public void O00000Oo(int shadowColor) {
        }

        public void O000000o(float ratio) {
        }

        public void O00000Oo(float thick) {
        }
    }
}
