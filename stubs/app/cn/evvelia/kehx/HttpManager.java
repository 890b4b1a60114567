/*
 * Stand-in for the maker's bundled HTTP client (cn.evvelia.kehx, also seen as "co"), which no
 * registry serves. Posts the params as a form to the API base URL setting ("api_base_url" in
 * ConfigManager) plus the path, adds the signed-in user's user_uid and token, works off the main
 * thread and answers on the main thread.
 */
package cn.evvelia.kehx;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpManager {

    private static final HttpManager INSTANCE = new HttpManager();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public void request(final HttpCallback callback, final String method, Map<String, ?> params, String path) {
        final Map<String, Object> form = new LinkedHashMap<>(params);
        form.put("user_uid", SpUtils.getInstance().getString("user_uid", ""));
        form.put("token", SpUtils.getInstance().getString("token", ""));
        final String url = ConfigManager.getInstance().getString("api_base_url", "").replaceAll("/+$", "") + "/" + path.replaceAll("^/+", "");
        final Handler main = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            try {
                StringBuilder body = new StringBuilder();
                for (Map.Entry<String, Object> entry : form.entrySet()) {
                    if (entry.getValue() == null) {
                        continue;
                    }
                    body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod(method.toUpperCase(Locale.ROOT));
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                int status = connection.getResponseCode();
                if (status != HttpURLConnection.HTTP_OK) {
                    String error = status + " " + connection.getResponseMessage();
                    main.post(() -> callback.onFail(error));
                    return;
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                }
                String text = bytes.toString("UTF-8");
                main.post(() -> callback.onSuccess(text));
            } catch (Exception e) {
                main.post(() -> callback.onFail(e.toString()));
            }
        });
    }
}
