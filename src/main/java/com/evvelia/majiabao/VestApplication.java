/*
 * Runs once per process before any screen opens. It binds SpUtils and ConfigManager to the app
 * context, then fills ConfigManager with the two server addresses and the two option lists from
 * resources. Each value is written only where nothing is stored yet, so values saved earlier
 * survive restarts and are never overwritten here.
 */
package com.evvelia.majiabao;

import android.app.Application;

import java.util.Arrays;

import cn.evvelia.kehx.SpUtils;
import cn.evvelia.kehx.ConfigManager;

/**
 * Hands the app context to the stores and writes the shipped settings and option lists where
 * none are stored yet.
 */
public class VestApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Both stores are set up first because every check below reads ConfigManager.
        SpUtils.getInstance().init(this);
        ConfigManager.getInstance().init(this);
        // The default is "", so an empty stored value is treated the same as a missing key.
        if (ConfigManager.getInstance().getString("api_base_url", "").isEmpty()) {
            ConfigManager.getInstance().putString("api_base_url", getString(R.string.api_base_url));
        }
        if (ConfigManager.getInstance().getString("oss_endpoint", "").isEmpty()) {
            ConfigManager.getInstance().putString("oss_endpoint", getString(R.string.oss_endpoint));
        }
        // Lists are written only when getList returns null; a stored empty list is kept as it is.
        if (ConfigManager.getInstance().getList("professions_data", String.class) == null) {
            ConfigManager.getInstance().putList("professions_data", Arrays.asList(getResources().getStringArray(R.array.professions_data)));
        }
        if (ConfigManager.getInstance().getList("hobby_data", String.class) == null) {
            ConfigManager.getInstance().putList("hobby_data", Arrays.asList(getResources().getStringArray(R.array.hobby_data)));
        }
    }
}
