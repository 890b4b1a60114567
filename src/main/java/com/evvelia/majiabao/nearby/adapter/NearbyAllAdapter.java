/*
 * Binds nearby-user rows: avatar, nickname, a one-line summary of sex, age and city, and the
 * signature. The chat icon is registered as a child click for the hosting screen to handle.
 */
package com.evvelia.majiabao.nearby.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.evvelia.kehx.BaseQuickAdapter;
import com.bumptech.glide.Glide;
import cn.evvelia.kehx.BaseViewHolder;

import com.evvelia.majiabao.nearby.R;
import com.evvelia.majiabao.nearby.bean.NearbyBean;

/**
 * Rows of nearby users; the chat icon is a child click.
 */
public class NearbyAllAdapter extends BaseQuickAdapter<NearbyBean, BaseViewHolder> {

    public NearbyAllAdapter() {
        super(R.layout.item_nearby_vest);
    }

    @Override
    protected void convert(BaseViewHolder holder, NearbyBean bean) {
        Glide.with(mContext).load(bean.getAvatar()).into((ImageView) holder.getView(R.id.img_head));
        holder.setText(R.id.tv_nickname, bean.getNickname());
        // Sex "1" gives 男 and any other value 女. An age of "25" adds "25岁 ", while an empty or
        // null age adds nothing, so a 25-year-old woman in 上海 reads "女 25岁 上海".
        holder.setText(R.id.tv_info, (TextUtils.equals(bean.getSex(), "1") ? "男" : "女") + " " + (TextUtils.isEmpty(bean.getAge()) ? "" : bean.getAge() + "岁 ") + bean.getCity());
        holder.setText(R.id.tv_sign, bean.getText_signature());
        holder.addOnClickListener(R.id.img_pond_chat);
    }
}
