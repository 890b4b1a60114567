/*
 * Stand-in for a device: starts the app's launcher under Robolectric, against the API server given
 * by -Dserver (default http://127.0.0.1:8080/), after signing in through the login screen with
 * -Dmobile when given, and prints what the first screen shows.
 */
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evvelia.majiabao.R;
import com.evvelia.majiabao.VestMainActivity;
import com.evvelia.majiabao.login.activity.VestLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.evvelia.kehx.ConfigManager;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        String server = System.getProperty("server", "http://127.0.0.1:8080/");
        ConfigManager.getInstance().putString("api_base_url", server);
        ConfigManager.getInstance().putString("oss_endpoint", server);
        String mobile = System.getProperty("mobile", "");
        if (!mobile.isEmpty()) {
            VestLoginActivity login = Robolectric.buildActivity(VestLoginActivity.class).setup().get();
            ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
            login.findViewById(R.id.tv_login).performClick();
            Dialog agreement = ShadowDialog.getLatestDialog();
            agreement.findViewById(R.id.tv_ok).performClick();
            run(3000);
        }
        Activity main = Robolectric.buildActivity(VestMainActivity.class).setup().get();
        run(3000);
        Activity shown = !main.isFinishing() ? main : Robolectric.buildActivity(VestLoginActivity.class).setup().get();
        run(1000);
        System.out.println("== " + shown.getClass().getSimpleName() + " ==");
        print(shown.getWindow().getDecorView(), "");
    }

    private static void run(long millis) {
        for (long waited = 0; waited < millis; waited += 50) {
            // Delayed callbacks on the main looper run only as the Robolectric clock is advanced,
            // unlike on a device, where time passes by itself; each step moves that clock 50 ms
            // and then sleeps as long, so work on background threads has real time to finish and
            // post back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            System.out.println(indent + (text.length() > 0 ? text : hint == null ? "" : "[" + hint + "]"));
        } else if (view instanceof RecyclerView) {
            System.out.println(indent + "list of " + ((RecyclerView) view).getAdapter().getItemCount() + ":");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), view instanceof RecyclerView ? indent + "  - " : indent);
            }
        }
    }
}
