/*
 * Draws each album item of a user as one image in its grid cell, loaded with Glide from the item's
 * image URL; the cells register no clicks of their own.
 */
package com.evvelia.majiabao.nearby.adapter;

import android.widget.ImageView;

import cn.evvelia.kehx.BaseQuickAdapter;
import com.bumptech.glide.Glide;
import cn.evvelia.kehx.BaseViewHolder;

import com.common.sns.bean.MyPhotoItemBean;
import com.evvelia.majiabao.nearby.R;

/**
 * A user's photos as a grid of images.
 */
public class VestPersonPhotoAdapter extends BaseQuickAdapter<MyPhotoItemBean, BaseViewHolder> {

    public VestPersonPhotoAdapter() {
        super(R.layout.item_person_photo_vest);
    }

    @Override
    protected void convert(BaseViewHolder holder, MyPhotoItemBean item) {
        Glide.with(mContext).load(item.getImage_url()).into((ImageView) holder.getView(R.id.img_photo));
    }
}
