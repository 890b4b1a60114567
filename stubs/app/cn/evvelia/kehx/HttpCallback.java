/* Stand-in for the maker's bundled HTTP callback (cn.evvelia.kehx, also seen as "cr"). */
package cn.evvelia.kehx;

public interface HttpCallback {
    /** The response body, as a String. */
    void onSuccess(Object response);

    /** What went wrong: the HTTP status line or the exception's text. */
    void onFail(Object error);
}
