/*
 * Binds one row layout for both a fans list and a following list, switched by the isFans flag.
 * Each row shows a resized avatar, nickname, follow button and a sex badge. Avatar and
 * follow-button clicks are registered for the adapter's child-click listener.
 */
package com.evvelia.majiabao.mine.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import cn.evvelia.kehx.BaseQuickAdapter;
import cn.evvelia.kehx.BaseViewHolder;

import com.evvelia.majiabao.mine.R;
import com.evvelia.majiabao.mine.bean.FansBean;

public class VestFollowAdapter extends BaseQuickAdapter<FansBean, BaseViewHolder> {

    /**
     * Set through setFans, which does not refresh the list; rows bound before the call keep the
     * old labels until rebound.
     */
    private boolean isFans;

    public VestFollowAdapter() {
        super(R.layout.item_follow_fans_vest);
    }

    @Override
    protected void convert(BaseViewHolder holder, FansBean bean) {

        // A resize query is appended to the avatar URL so a version 150 px high is requested. This
        // assumes the URL has no query string yet.
        Glide.with(mContext)
                .load(bean.getAvatar() + "?x-oss-process=image/resize,h_150")
                .into((ImageView) holder.getView(R.id.head_img));

        ((TextView) holder.getView(R.id.tv_name)).setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));

        holder.setText(R.id.tv_name, bean.getNickname());

        holder.addOnClickListener(R.id.head_img);
        holder.addOnClickListener(R.id.tv_follow);

        // In fans mode, "1" in is_attention shows 已互粉 and anything else, null included, shows 关注.
        // In following mode every row shows 取消关注.
        if (isFans) {
            if (TextUtils.equals(bean.getIs_attention(), "1")) {
                holder.setText(R.id.tv_follow, "已互粉");
                holder.setBackgroundRes(R.id.tv_follow, R.drawable.bg_mine_follow_vest);
            } else {
                holder.setText(R.id.tv_follow, "关注");
                holder.setBackgroundRes(R.id.tv_follow, R.drawable.bg_mine_un_follow);
            }
        } else {
            holder.setText(R.id.tv_follow, "取消关注");
            holder.setBackgroundRes(R.id.tv_follow, R.drawable.bg_mine_un_follow);
        }

        View vSex = holder.getView(R.id.vSex);

        ImageView imgSex = holder.getView(R.id.ivSex);


        // "1" selects the male badge; any other value, null included, gets the female badge.
        if (TextUtils.equals(bean.getSex(), "1")) {
            //男生
            vSex.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_circular_sex_man));
            imgSex.setImageResource(R.mipmap.icon_mine_man);
        } else {
            //女生
            vSex.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_circular_sex_woman));
            imgSex.setImageResource(R.mipmap.icon_mine_woman);
        }
    }


    public void setFans(boolean fans) {
        isFans = fans;
    }
}
