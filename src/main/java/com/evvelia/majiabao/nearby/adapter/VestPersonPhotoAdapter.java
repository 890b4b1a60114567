package com.evvelia.majiabao.nearby.adapter;

import android.widget.ImageView;

import cn.evvelia.kehx.BaseQuickAdapter;
import cn.evvelia.kehx.OOOOOo0;
import cn.evvelia.kehx.bu;

import com.common.sns.bean.MyPhotoItemBean;
import com.evvelia.majiabao.nearby.R;

/**
 * A user's photos as a grid of images.
 */
public class VestPersonPhotoAdapter extends BaseQuickAdapter<MyPhotoItemBean, bu> {

    public VestPersonPhotoAdapter() {
        super(R.layout.item_person_photo_vest);
    }

    @Override
    protected void convert(bu holder, MyPhotoItemBean item) {
        OOOOOo0.O00000Oo(mContext).O000000o(item.getImage_url()).O000000o((ImageView) holder.O00000Oo(R.id.img_photo));
    }
}
