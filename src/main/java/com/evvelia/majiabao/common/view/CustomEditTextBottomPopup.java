/*
 * Each popup is built for one moment and sends that moment's id with the trimmed text to the
 * add-comment endpoint. On a "0" reply it posts the returned CommentBean, not the moment, on the
 * default EventBus and closes. A subscriber must take a CommentBean and must already know which
 * moment is open, because the event carries no moment id. Any other code shows the server's msg
 * and a failed request shows a fixed message; in both cases the popup stays open with the text.
 */
package com.evvelia.majiabao.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.evvelia.majiabao.R;
import com.evvelia.majiabao.common.base.BaseBean;
import com.evvelia.majiabao.common.bean.MomentsListBean;
import com.lxj.xpopup.core.BottomPopupView;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import cn.evvelia.kehx.GsonHelper;
import cn.evvelia.kehx.HttpCallback;
import cn.evvelia.kehx.HttpManager;
import cn.evvelia.kehx.TypeToken;

/**
 * Bottom popup that comments on one moment. The new comment is posted on EventBus, where the list
 * showing the moment picks it up.
 */
public class CustomEditTextBottomPopup extends BottomPopupView {

    private final MomentsListBean.ListBean moment;

    public CustomEditTextBottomPopup(Context context, MomentsListBean.ListBean moment) {
        super(context);
        this.moment = moment;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_comment_vest;
    }

    @Override
    protected void onCreate() {
        // Looked up once here and captured by the click lambda, so each send reads the field's
        // current text.
        EditText etComment = findViewById(R.id.et_comment);
        findViewById(R.id.tv_send).setOnClickListener(v -> {
            String content = etComment.getText().toString().trim();
            // Text that is empty after trimming is rejected here, before any request is made.
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(getContext(), "请输入评论内容", Toast.LENGTH_SHORT).show();
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("moments_id", moment.getId());
            params.put("content", content);
            HttpManager.getInstance().request(new HttpCallback() {
                @Override
                public void onSuccess(Object response) {
                    // Passing the full generic type makes Gson parse data as a CommentBean instead
                    // of a generic map.
                    BaseBean<MomentsListBean.ListBean.CommentBean> bean = new GsonHelper().fromJson((String) response,
                            new TypeToken<BaseBean<MomentsListBean.ListBean.CommentBean>>() {
                            }.getType());
                    if ("0".equals(bean.getCode())) {
                        EventBus.getDefault().post(bean.getData());
                        dismiss();
                    } else {
                        Toast.makeText(getContext(), bean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFail(Object error) {
                    Toast.makeText(getContext(), "评论失败", Toast.LENGTH_SHORT).show();
                }
            }, "post", params, "api/Third.Moments/addComment");
        });
    }
}
