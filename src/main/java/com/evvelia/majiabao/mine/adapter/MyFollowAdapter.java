/*
 * Binds followed users into rows with nickname, avatar and signature. It registers tv_follow
 * clicks so the adapter's child-click listener can act on the row.
 */
package com.evvelia.majiabao.mine.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import cn.evvelia.kehx.BaseQuickAdapter;
import cn.evvelia.kehx.BaseViewHolder;

import com.evvelia.majiabao.mine.R;
import com.evvelia.majiabao.mine.bean.FansBean;

public class MyFollowAdapter extends BaseQuickAdapter<FansBean, BaseViewHolder> {

    public MyFollowAdapter() {
        super(R.layout.item_my_follow);
    }

    @Override
    protected void convert(BaseViewHolder holder, FansBean bean) {

        holder.setText(R.id.tv_nickname, bean.getNickname());

        ImageView imgHead = holder.getView(R.id.img_head);

        holder.setText(R.id.tv_sign, bean.getText_signature());

        Glide.with(mContext).load(bean.getAvatar()).into(imgHead);

        // Only tv_follow is registered; other taps on the row reach just the item click listener.
        holder.addOnClickListener(R.id.tv_follow);
    }
}
