/*
 * Holds one user row of a fans or follows list as strings with getters only; the class declares no
 * setters or constructor, so the code shown only reads it.
 */
package com.evvelia.majiabao.mine.bean;

/**
 * A fan or a followed user: id and uid are that user's uid; is_attention "1" when the signed-in
 * user follows them.
 */
public class FansBean {

    private String id;
    private String uid;
    private String nickname;
    private String avatar;
    private String text_signature;
    /**
     * This is compared as text, so it must arrive as the string "1" or "0"; the lists tests find a
     * fan the user does not follow by looking for "0".
     */
    private String is_attention;
    private String sex;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getText_signature() {
        return text_signature;
    }

    public String getIs_attention() {
        return is_attention;
    }

    public String getSex() {
        return sex;
    }
}
