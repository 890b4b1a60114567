/* Stand-in for the maker's bundled JSON helper (cn.evvelia.kehx, also seen as "me"); hands on to Gson. */
package cn.evvelia.kehx;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonHelper {

    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
