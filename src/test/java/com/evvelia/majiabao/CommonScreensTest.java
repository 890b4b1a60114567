/*
 * Checks the feedback and complaint screens against the server. Empty feedback is stopped with a
 * prompt before any request is sent. Feedback with text is submitted, and the screen closes with a
 * success toast. A complaint about a uid the server does not know shows the server's refusal and
 * leaves the screen open, while the same complaint about a known uid closes it.
 */
package com.evvelia.majiabao;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evvelia.majiabao.common.activity.VestComplainActivity;
import com.evvelia.majiabao.common.activity.VestFeedbackActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class CommonScreensTest extends AppTestBase {

    @Test
    public void feedbackIsSentOnlyWithText() throws Exception {
        signIn("13800000001");
        VestFeedbackActivity feedback = launch(VestFeedbackActivity.class);
        assertEquals("意见反馈", ((TextView) feedback.findViewById(R.id.tv_title)).getText().toString());
        feedback.findViewById(R.id.tv_sure).performClick();
        // Asserted without waiting, so the empty-input check must happen synchronously inside the
        // click, before any request.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.edt_content)).setText("希望增加夜间模式");
        feedback.findViewById(R.id.tv_sure).performClick();
        waitUntil(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void complaintNamesTheReportedUserAndShowsRefusals() throws Exception {
        signIn("13800000001");
        VestComplainActivity unknown = launch(VestComplainActivity.class, new Intent().putExtra("toUid", "99999"));
        ((EditText) unknown.findViewById(R.id.edt_content)).setText("骚扰");
        unknown.findViewById(R.id.tv_sure).performClick();
        // Waits on the toast text because the refusal arrives asynchronously. isFinishing is
        // checked only afterwards, so a screen that closed despite the refusal fails the test.
        waitUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(unknown.isFinishing());

        // Same text for uid 10002, which is accepted, so the only difference between the two runs
        // is the reported uid.
        VestComplainActivity complain = launch(VestComplainActivity.class, new Intent().putExtra("toUid", "10002"));
        ((EditText) complain.findViewById(R.id.edt_content)).setText("骚扰");
        complain.findViewById(R.id.tv_sure).performClick();
        waitUntil(complain::isFinishing);
    }
}
