/* Stand-in for the app shell's chat screen (swb.kf.ab.GZ), which is not in this part of the program: shows whom the chat is with. */
package swb.kf.ab;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class GZ extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("与" + getIntent().getStringExtra("to_nickname") + "聊天 (" + getIntent().getStringExtra("toUid") + ")");
        setContentView(text);
    }
}
