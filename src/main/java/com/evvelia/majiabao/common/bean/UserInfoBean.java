/*
 * Gson target for a profile reply, and the form in which UserInfoUtils stores the profile as JSON;
 * every field, age included, is a String. Fields without a getter, such as uid, sex and birthday,
 * are still read and written by Gson, because Gson works on the fields directly.
 */
package com.evvelia.majiabao.common.bean;

/**
 * A user's profile as the API gives it.
 */
public class UserInfoBean {

    private String uid;
    private String nickname;
    private String avatar;
    private String sex;
    private String age;
    private String birthday;
    private String text_signature;
    private String city;
    private String hobby;
    private String profession;
    private String constellation;
    private String page_cover;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAge() {
        return age;
    }

    public String getText_signature() {
        return text_signature;
    }

    public String getCity() {
        return city;
    }

    public String getHobby() {
        return hobby;
    }

    public String getProfession() {
        return profession;
    }

    public String getConstellation() {
        return constellation;
    }
}
