/*
 * Reuses the feedback screen whole and changes only the title, the endpoint and one extra
 * parameter. That parameter, to_uid, comes from the "toUid" intent extra, which the caller must
 * set.
 */
package com.evvelia.majiabao.common.activity;

import java.util.HashMap;

/**
 * Reports the user in the "toUid" extra, with the reason typed in.
 */
public class VestComplainActivity extends VestFeedbackActivity {

    @Override
    protected String getTitleText() {
        return "举报";
    }

    @Override
    protected String getPath() {
        return "api/User.Report/add";
    }

    @Override
    protected HashMap<String, String> getParams(String content) {
        // Starting from the parent's map keeps its content key, so the request carries both
        // content and to_uid.
        HashMap<String, String> params = super.getParams(content);
        params.put("to_uid", getIntent().getStringExtra("toUid"));
        return params;
    }
}
