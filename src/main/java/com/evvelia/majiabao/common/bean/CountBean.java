/*
 * Reply data carrying a single like count; when the field is absent, love_count stays at 0.
 */
package com.evvelia.majiabao.common.bean;

public class CountBean {

    private int love_count;

    public int getLove_count() {
        return love_count;
    }
}
