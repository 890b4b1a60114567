/*
 * Wraps the avatar choices as a single list field, read only through its getter.
 */
package com.evvelia.majiabao.mine.bean;

import java.util.List;

/**
 * The avatars offered to choose from, as image URLs.
 */
public class UserAvatarBean {

    private List<String> list;

    public List<String> getList() {
        return list;
    }
}
