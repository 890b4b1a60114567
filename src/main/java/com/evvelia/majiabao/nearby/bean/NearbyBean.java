/*
 * Holds one nearby user's profile fields as strings with getters only. Sex and age stay text: the
 * nearby list treats sex "1" as male and leaves age out when it is empty.
 */
package com.evvelia.majiabao.nearby.bean;

/**
 * One user of the nearby list.
 */
public class NearbyBean {

    private String uid;
    private String nickname;
    private String avatar;
    private String sex;
    private String age;
    private String city;
    private String text_signature;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getCity() {
        return city;
    }

    public String getText_signature() {
        return text_signature;
    }
}
