package com.evvelia.majiabao.mine.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import cn.evvelia.kehx.BaseQuickAdapter;
import cn.evvelia.kehx.bu;

import com.evvelia.majiabao.mine.R;
import com.evvelia.majiabao.mine.bean.FansBean;

public class MyFollowAdapter extends BaseQuickAdapter<FansBean, bu> {

    public MyFollowAdapter() {
        super(R.layout.item_my_follow);
    }

    @Override
    protected void convert(bu holder, FansBean bean) {

        holder.O000000o(R.id.tv_nickname, bean.getNickname());

        ImageView imgHead = holder.O00000Oo(R.id.img_head);

        holder.O000000o(R.id.tv_sign, bean.getText_signature());

        Glide.with(mContext).load(bean.getAvatar()).into(imgHead);

        holder.O000000o(R.id.tv_follow);
    }
}
