/*
 * Stand-in for the maker's bundled preference store (cn.evvelia.kehx, also seen as "df"), which no
 * registry serves: the signed-in user's data (user_uid, token, user info) in SharedPreferences.
 */
package cn.evvelia.kehx;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {

    private static final SpUtils INSTANCE = new SpUtils();
    private static final String FILE = "sp_user";
    private SharedPreferences preferences;

    public static SpUtils getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** Signs the user out on this device: forgets user_uid, token and the stored user info. */
    public void clearUserData(Context context) {
        context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
