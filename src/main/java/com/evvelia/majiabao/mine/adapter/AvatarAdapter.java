/*
 * Shows a list of image URLs as a grid of square cells, three per row, sized from the screen
 * width, and loads each URL into its cell with Glide.
 */
package com.evvelia.majiabao.mine.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import cn.evvelia.kehx.BaseQuickAdapter;
import cn.evvelia.kehx.BaseViewHolder;
import cn.evvelia.kehx.DeviceUtils;

import com.evvelia.majiabao.common.utils.DpPxConversion;
import com.evvelia.majiabao.mine.R;

public class AvatarAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * In dp; converted to pixels on each bind for the current density.
     */
    private static final int MARGIN = 6;

    public AvatarAdapter() {
        super(R.layout.item_avatar);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imgItem = helper.getView(R.id.iv_head);

        ViewGroup.LayoutParams layoutParams = imgItem.getLayoutParams();

        // Three square cells per row: width = (screen width − 3 × 6dp) / 3. For
        // example, 1080px at 3x density gives (1080 − 54) / 3 = 342px.
        layoutParams.width = (DeviceUtils.getScreenSize(mContext)[0] - DpPxConversion.getInstance().dp2px(mContext, MARGIN) * 3) / 3;

        // Height copies the computed width, so each cell stays square.
        layoutParams.height = layoutParams.width;

        imgItem.setLayoutParams(layoutParams);

        Glide.with(mContext)
                .load(item)
                .into(imgItem);
    }
}
