/*
 * Binds follower entries: nickname, avatar, signature and a follow button whose label, text colour
 * and background depend on is_attention. Clicks on the button are registered so the adapter's
 * child-click listener receives them.
 */
package com.evvelia.majiabao.mine.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import cn.evvelia.kehx.BaseQuickAdapter;
import cn.evvelia.kehx.BaseViewHolder;

import com.evvelia.majiabao.common.view.CircleImageView;
import com.evvelia.majiabao.mine.R;
import com.evvelia.majiabao.mine.bean.FansBean;

public class MyFansAdapter extends BaseQuickAdapter<FansBean, BaseViewHolder> {

    public MyFansAdapter() {
        super(R.layout.item_my_fans);
    }

    @Override
    protected void convert(BaseViewHolder holder, FansBean bean) {
        holder.setText(R.id.tv_name, bean.getNickname());

        CircleImageView imgHead = holder.getView(R.id.iv_img);

        Glide.with(mContext).load(bean.getAvatar()).into(imgHead);

        holder.setText(R.id.tv_sign, bean.getText_signature());

        holder.addOnClickListener(R.id.img_un_follow);
        // "1" shows the mutual-follow label in grey on the follow background. Any other value,
        // null included, shows 关注 in white. Each branch sets text, colour and background so a
        // recycled row never keeps the last row's look.
        if (TextUtils.equals(bean.getIs_attention(), "1")) {
            holder.setText(R.id.img_un_follow, "互相关注");
            holder.setTextColor(R.id.img_un_follow, ContextCompat.getColor(mContext, R.color.color_5F5F63));
            holder.setBackgroundRes(R.id.img_un_follow, R.drawable.bg_mine_follow_vest);
        } else {
            holder.setText(R.id.img_un_follow, "关注");
            holder.setBackgroundRes(R.id.img_un_follow, R.drawable.bg_mine_un_follow);
            holder.setTextColor(R.id.img_un_follow, ContextCompat.getColor(mContext, R.color.white));
        }
    }
}
