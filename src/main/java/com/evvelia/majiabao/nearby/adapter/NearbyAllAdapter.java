package com.evvelia.majiabao.nearby.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.evvelia.kehx.BaseQuickAdapter;
import com.bumptech.glide.Glide;
import cn.evvelia.kehx.bu;

import com.evvelia.majiabao.nearby.R;
import com.evvelia.majiabao.nearby.bean.NearbyBean;

/**
 * Rows of nearby users; the chat icon is a child click.
 */
public class NearbyAllAdapter extends BaseQuickAdapter<NearbyBean, bu> {

    public NearbyAllAdapter() {
        super(R.layout.item_nearby_vest);
    }

    @Override
    protected void convert(bu holder, NearbyBean bean) {
        Glide.with(mContext).load(bean.getAvatar()).into((ImageView) holder.O00000Oo(R.id.img_head));
        holder.O000000o(R.id.tv_nickname, bean.getNickname());
        holder.O000000o(R.id.tv_info, (TextUtils.equals(bean.getSex(), "1") ? "男" : "女") + " " + (TextUtils.isEmpty(bean.getAge()) ? "" : bean.getAge() + "岁 ") + bean.getCity());
        holder.O000000o(R.id.tv_sign, bean.getText_signature());
        holder.O000000o(R.id.img_pond_chat);
    }
}
