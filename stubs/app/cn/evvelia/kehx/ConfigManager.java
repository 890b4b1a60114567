/*
 * Stand-in for the maker's bundled config store (cn.evvelia.kehx), which no registry serves:
 * settings and option lists in SharedPreferences, lists kept as JSON.
 */
package cn.evvelia.kehx;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.List;

public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();
    private final Gson gson = new Gson();
    private SharedPreferences preferences;
    Context context;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences("cy_config", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    /** The list stored under key, or null when there is none. */
    public <T> List<T> getList(String key, Class<T> itemClass) {
        String json = preferences.getString(key, null);
        return json == null ? null : gson.<List<T>>fromJson(json, com.google.gson.reflect.TypeToken.getParameterized(List.class, itemClass).getType());
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putList(String key, List<?> list) {
        putString(key, gson.toJson(list));
    }
}
