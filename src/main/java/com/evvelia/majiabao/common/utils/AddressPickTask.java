/*
 * Runs on the calling thread: each execute reads and parses the asset again. It then either
 * reports failure through the callback or shows an AddressPicker preset to the given names. The
 * callback must be set before execute, since both outcomes go through it. setHideCounty must also
 * come first, because its value is copied into the picker only during execute.
 */
package com.evvelia.majiabao.common.utils;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

/**
 * Loads the provinces, cities and counties shipped in assets/city.json and opens the address
 * picker on the names given to execute (province, city, county).
 */
public class AddressPickTask {

    private final Activity activity;
    private boolean hideCounty;
    private Callback callback;

    public interface Callback extends AddressPicker.OnAddressPickListener {
        void onAddressInitFailed();
    }

    public AddressPickTask(Activity activity) {
        this.activity = activity;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void execute(String... names) {
        List<Province> provinces;
        // try-with-resources closes the reader whether parsing succeeds or fails; any read or
        // parse error is caught and becomes null.
        try (Reader reader = new InputStreamReader(activity.getAssets().open("city.json"), StandardCharsets.UTF_8)) {
            provinces = new Gson().fromJson(reader, new TypeToken<List<Province>>() {
            }.getType());
        } catch (Exception e) {
            provinces = null;
        }
        // A missing, unreadable or empty file all end here, as does a file that parses to JSON
        // null.
        if (provinces == null || provinces.isEmpty()) {
            callback.onAddressInitFailed();
            return;
        }
        AddressPicker picker = new AddressPicker(activity, provinces);
        picker.setHideCounty(hideCounty);
        // Names past the third are ignored, and any missing names are passed as empty strings.
        picker.setSelectedItem(names.length > 0 ? names[0] : "", names.length > 1 ? names[1] : "", names.length > 2 ? names[2] : "");
        picker.setOnAddressPickListener(callback);
        picker.show();
    }
}
