package com.evvelia.majiabao;

import android.app.Application;

import java.util.Arrays;

import cn.evvelia.kehx.SpUtils;
import cn.evvelia.kehx.cy;

/**
 * Hands the app context to the stores and writes the shipped settings and option lists where
 * none are stored yet.
 */
public class VestApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SpUtils.getInstance().init(this);
        cy.O000000o().init(this);
        if (cy.O000000o().O000000o("api_base_url", "").isEmpty()) {
            cy.O000000o().O00000Oo("api_base_url", getString(R.string.api_base_url));
        }
        if (cy.O000000o().O000000o("oss_endpoint", "").isEmpty()) {
            cy.O000000o().O00000Oo("oss_endpoint", getString(R.string.oss_endpoint));
        }
        if (cy.O000000o().O000000o("professions_data", String.class) == null) {
            cy.O000000o().O00000Oo("professions_data", Arrays.asList(getResources().getStringArray(R.array.professions_data)));
        }
        if (cy.O000000o().O000000o("hobby_data", String.class) == null) {
            cy.O000000o().O00000Oo("hobby_data", Arrays.asList(getResources().getStringArray(R.array.hobby_data)));
        }
    }
}
