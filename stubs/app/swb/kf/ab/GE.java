/* Stand-in for the app shell's teen mode screen (swb.kf.ab.GE), which is not in this part of the program: shows "teen_type". */
package swb.kf.ab;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class GE extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("青少年模式 teen_type=" + getIntent().getStringExtra("teen_type"));
        setContentView(text);
    }
}
