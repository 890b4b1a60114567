/*
 * Serialises the whole UserInfoBean with Gson and stores it under user_info in SpUtils, replacing
 * any earlier value. Gson leaves null fields out of the JSON by default.
 */
package com.evvelia.majiabao.common.utils;

import com.evvelia.majiabao.common.bean.UserInfoBean;
import com.google.gson.Gson;

import cn.evvelia.kehx.SpUtils;

/**
 * Keeps the signed-in user's info on the device.
 */
public class UserInfoUtils {

    private static final UserInfoUtils INSTANCE = new UserInfoUtils();

    public static UserInfoUtils getInstance() {
        return INSTANCE;
    }

    public void saveUserInfo(UserInfoBean bean) {
        SpUtils.getInstance().putString("user_info", new Gson().toJson(bean));
    }
}
