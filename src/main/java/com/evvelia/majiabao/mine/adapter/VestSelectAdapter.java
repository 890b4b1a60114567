/*
 * Shows a single-choice list of strings in which only the row at the stored position shows a tick.
 * setPosition stores the choice and redraws every row; -1 means nothing is selected.
 */
package com.evvelia.majiabao.mine.adapter;

import cn.evvelia.kehx.BaseQuickAdapter;
import cn.evvelia.kehx.BaseViewHolder;

import com.evvelia.majiabao.mine.R;

public class VestSelectAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    private int position = -1;

    public VestSelectAdapter() {
        super(R.layout.item_select_vest);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        holder.setText(R.id.tv_text, item);

        // The tick is compared with the layout position, so it follows the row's place in the list
        // rather than its text.
        holder.setVisible(R.id.imgV_select, position==holder.getLayoutPosition());
    }

    public void setPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }
}
