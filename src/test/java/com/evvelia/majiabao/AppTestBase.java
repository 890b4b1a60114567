/*
 * Gives each Robolectric test a freshly started server with the app's API and upload addresses
 * pointed at it, plus helpers to sign in and to call the server directly. waitUntil is the sync
 * point between the UI and the requests in flight: it alternately idles the main looper and
 * watches HttpManager's executor. Only when both are quiet is the test's condition read. The
 * launch, row and text helpers wrap Robolectric so the tests can drive screens and read list rows
 * once they are laid out.
 */
package com.evvelia.majiabao;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import cn.evvelia.kehx.HttpManager;
import cn.evvelia.kehx.SpUtils;
import cn.evvelia.kehx.ConfigManager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Each test gets its own server stand-in, started from the seed data, and the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Replaced before every test and stopped after it, so no server state carries from one test
     * into the next.
     */
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        // Both the API base and the upload endpoint use this server's URL, so uploaded files are
        // stored on it and can be read back from it in tests.
        ConfigManager.getInstance().putString("api_base_url", server.url());
        ConfigManager.getInstance().putString("oss_endpoint", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Signs in as the user with this mobile, storing what the login screen stores; gives the uid. */
    protected String signIn(String mobile) throws Exception {
        // api sends whatever uid and token are already stored, so the login call goes out with the
        // previous session's values or empty ones; the reply's uid and token then replace them.
        JsonObject data = api("api/User.Account/login", "mobile", mobile).getAsJsonObject("data");
        SpUtils.getInstance().putString("user_uid", data.get("uid").getAsString());
        SpUtils.getInstance().putString("token", data.get("token").getAsString());
        return data.get("uid").getAsString();
    }

    /** Calls the server stand-in directly as the signed-in user, to set up or check its state. */
    protected JsonObject api(String path, String... keysAndValues) throws Exception {
        // Every request starts with the stored session, using empty strings when none is stored.
        // Keys are appended as given and only values are URL-encoded, so api(p, "mobile",
        // "13800000001") posts the session fields followed by mobile=13800000001.
        StringBuilder form = new StringBuilder("user_uid=" + SpUtils.getInstance().getString("user_uid", "")
                + "&token=" + SpUtils.getInstance().getString("token", ""));
        // keysAndValues must alternate key and value; an odd count throws
        // ArrayIndexOutOfBoundsException at the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.append('&').append(keysAndValues[i]).append('=').append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        // path is appended to url() with no separator added, so url() must end with a slash and
        // path must not start with one.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        // Writing a body through getOutputStream turns the request into a POST.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws for an error status, so a failing reply fails the test instead of
        // returning JSON.
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /**
     * Runs the main looper (and its clock) while requests come back, until the condition holds
     * with no request left to answer, so that a late reply cannot change what the test sees next.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        // Each of the 500 rounds idles 20 ms of looper clock and sleeps 10 ms of real time, so the
        // wait gives up after about 10 s of looper time and 5 s of real sleep.
        for (int i = 0; i < 500; i++) {
            // Sampled before idling because a request active at the start of the round may post
            // its reply during idleFor; the round counts as settled only if no request ran before
            // or after.
            boolean answering = requestsRunning();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            // The condition is read last, so it is evaluated only once the looper is idle and no
            // reply is pending.
            if (!answering && !requestsRunning() && shadowOf(getMainLooper()).isIdle() && condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not reached");
    }

    private static boolean requestsRunning() {
        try {
            // Reads HttpManager's private executor field by reflection. If the field is missing
            // the wait fails with an AssertionError, and if it is not a ThreadPoolExecutor it
            // fails with a ClassCastException.
            Field executor = HttpManager.class.getDeclaredField("executor");
            executor.setAccessible(true);
            return ((ThreadPoolExecutor) executor.get(HttpManager.getInstance())).getActiveCount() > 0;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        // setup takes the activity through create, start and resume and makes it visible, so its
        // views exist and any requests started in those callbacks are already on their way.
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> activityClass) {
        return launch(activityClass, new Intent());
    }

    /** The component of the next activity that this one started. */
    protected static String nextStarted(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call yields the oldest
        // start not yet read, or null once none remain.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static int count(RecyclerView list) {
        // Returns 0 until the screen has set an adapter, so waits on a count can start before the
        // list is wired.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The view with this id in row position of the list, once the list has laid it out. */
    protected static View row(RecyclerView list, int position, int id) {
        // Rows exist only after layout, which can follow a reply posted to the looper, so this
        // waits instead of reading right away.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // An id of 0 returns the whole row view, which tests use to tap a row itself.
        return id == 0 ? row : row.findViewById(id);
    }
}
