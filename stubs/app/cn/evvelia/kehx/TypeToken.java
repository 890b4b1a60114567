/* Stand-in for the maker's bundled type token (cn.evvelia.kehx, also seen as "oh"); hands on to Gson's. */
package cn.evvelia.kehx;

public abstract class TypeToken<T> extends com.google.gson.reflect.TypeToken<T> {
}
