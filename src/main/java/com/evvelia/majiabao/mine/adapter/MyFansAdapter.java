package com.evvelia.majiabao.mine.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import cn.evvelia.kehx.BaseQuickAdapter;
import cn.evvelia.kehx.bu;

import com.evvelia.majiabao.common.view.CircleImageView;
import com.evvelia.majiabao.mine.R;
import com.evvelia.majiabao.mine.bean.FansBean;

public class MyFansAdapter extends BaseQuickAdapter<FansBean, bu> {

    public MyFansAdapter() {
        super(R.layout.item_my_fans);
    }

    @Override
    protected void convert(bu holder, FansBean bean) {
        holder.O000000o(R.id.tv_name, bean.getNickname());

        CircleImageView imgHead = holder.O00000Oo(R.id.iv_img);

        Glide.with(mContext).load(bean.getAvatar()).into(imgHead);

        holder.O000000o(R.id.tv_sign, bean.getText_signature());

        holder.O000000o(R.id.img_un_follow);
        // Only is_attention "1" shows the "互相关注" label with color_5F5F63 text. Any other value,
        // including null, shows "关注" with white text and the un-follow background.
        if (TextUtils.equals(bean.getIs_attention(), "1")) {
            holder.O000000o(R.id.img_un_follow, "互相关注");
            holder.O00000oO(R.id.img_un_follow, ContextCompat.getColor(mContext, R.color.color_5F5F63));
            holder.O00000o(R.id.img_un_follow, R.drawable.bg_mine_follow_vest);
        } else {
            holder.O000000o(R.id.img_un_follow, "关注");
            holder.O00000o(R.id.img_un_follow, R.drawable.bg_mine_un_follow);
            holder.O00000oO(R.id.img_un_follow, ContextCompat.getColor(mContext, R.color.white));
        }
    }
}
