package com.evvelia.majiabao.mine.adapter;

import android.widget.ImageView;

import cn.evvelia.kehx.OOOOOo0;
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

        OOOOOo0.O00000Oo(mContext).O000000o(bean.getAvatar()).O000000o(imgHead);

        holder.O000000o(R.id.tv_follow);
    }
}
