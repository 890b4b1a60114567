/*
 * Shows a photo grid that mixes picture cells with an add cell, choosing the layout by each item's
 * getItemType. Picture cells are square, three per row, loaded with Glide. When isMine and
 * isShowSelect are both on, each cell shows a tick icon marked from the selectId list. The setters
 * do not refresh the list, so callers must notify the adapter after changing them.
 */
package com.evvelia.majiabao.mine.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import cn.evvelia.kehx.BaseMultiItemQuickAdapter;
import cn.evvelia.kehx.BaseViewHolder;
import cn.evvelia.kehx.DeviceUtils;

import com.evvelia.majiabao.common.bean.PhotoItemBean;
import com.evvelia.majiabao.common.utils.DpPxConversion;
import com.evvelia.majiabao.common.view.CircleImageView;
import com.evvelia.majiabao.mine.R;

import java.util.ArrayList;
import java.util.List;

public class VestMinePhotoAdapter extends BaseMultiItemQuickAdapter<PhotoItemBean, BaseViewHolder> {

    /**
     * These values must match what PhotoItemBean.getItemType returns, or the item gets no
     * registered layout.
     */
    public static final int TYPE_PIC = 0;

    public static final int TYPE_ADD = 1;

    private boolean isMine;

    // 选择的内容
    private List<String> selectId = new ArrayList<>();

    //是否显示选择框
    private boolean isShowSelect = false;

    public VestMinePhotoAdapter(@Nullable List<PhotoItemBean> data) {
        super(data);
        // Each item type is tied to its own layout here; convert then branches on the same
        // constants.
        addItemType(TYPE_PIC, R.layout.item_mine_square_photo_image);
        addItemType(TYPE_ADD, R.layout.item_mine_square_photo_add);
    }

    @Override
    protected void convert(BaseViewHolder holder, PhotoItemBean item) {

        switch (item.getItemType()) {
            case TYPE_ADD:
                // The add cell binds nothing; its layout is shown as inflated.
                break;
            case TYPE_PIC:

                CircleImageView imgHead = holder.getView(R.id.iv_image_mj);

                RelativeLayout rlContent = holder.getView(R.id.layout);

                ViewGroup.LayoutParams layoutParams = imgHead.getLayoutParams();
                // Square cells, three per row: (screen width − 50dp) / 3. For example,
                // 1080px at 3x density gives (1080 − 150) / 3 = 310px. The size is applied to the
                // whole cell layout.
                layoutParams.width = (DeviceUtils.getScreenSize(mContext)[0] - DpPxConversion.getInstance().dp2px(mContext, 50)) / 3;
                layoutParams.height = layoutParams.width;

                rlContent.setLayoutParams(layoutParams);

                Glide.with(mContext)
                        .load(item.getImage_url())
                        .into(imgHead);

                // When isMine is false, img_select and view_select_bg are not touched and keep
                // whatever state the layout or a recycled row left.
                if (isMine) {
                    if (isShowSelect) {//编辑状态
                        holder.setVisible(R.id.img_select, true);

                        // An id in selectId shows the selected icon and anything else the
                        // unselected one. view_select_bg is hidden in both cases.
                        if (selectId.contains(item.getId())) {
                            holder.setVisible(R.id.view_select_bg, false);
                            holder.setImageResource(R.id.img_select, R.mipmap.icon_mine_photo_select_vest);
                        } else {
                            holder.setVisible(R.id.view_select_bg, false);
                            holder.setImageResource(R.id.img_select, R.mipmap.icon_mine_photo_unselect_vest);
                        }

                    } else {//查看状态
                        holder.setVisible(R.id.img_select, false);
                        holder.setVisible(R.id.view_select_bg, false);
                    }
                }

                // Registered for every picture cell, whether or not the tick is shown.
                holder.addOnClickListener(R.id.img_select);
                break;
            default:
                break;
        }

    }

    public boolean isMine() {
        return isMine;
    }

    public void setMine(boolean mine) {
        isMine = mine;
    }

    /**
     * Returns the same list object convert reads, so ids added or removed through it change the
     * ticks on the next bind.
     */
    public List<String> getSelectId() {
        return selectId;
    }

    public void setSelectId(List<String> selectId) {
        this.selectId = selectId;
    }

    public boolean isShowSelect() {
        return isShowSelect;
    }

    /**
     * Toggles edit mode; a refresh is needed before the ticks appear or disappear.
     */
    public void setShowSelect(boolean showSelect) {
        isShowSelect = showSelect;
    }
}
