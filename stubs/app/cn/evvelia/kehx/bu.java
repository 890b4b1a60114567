/*
 * Stand-in for the maker's bundled view holder "bu" (cn.evvelia.kehx), which no registry serves:
 * finds a row's views and sets their text, images, colours and visibility.
 */
package cn.evvelia.kehx;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class bu extends RecyclerView.ViewHolder {

    private final BaseQuickAdapter<?, ?> adapter;

    public bu(View view, BaseQuickAdapter<?, ?> adapter) {
        super(view);
        this.adapter = adapter;
    }

    /** The view with this id in the row. */
    @SuppressWarnings("unchecked")
    public <V extends View> V O00000Oo(int viewId) {
        return (V) itemView.findViewById(viewId);
    }

    /** Sets the text of a TextView. */
    public bu O000000o(int viewId, CharSequence text) {
        ((TextView) O00000Oo(viewId)).setText(text);
        return this;
    }

    /** Registers a child view whose taps reach the adapter's child click listener. */
    public bu O000000o(int viewId) {
        O00000Oo(viewId).setOnClickListener(v -> adapter.onChildClick(v, getAdapterPosition()));
        return this;
    }

    /** Shows or hides (GONE) a view. */
    public bu O000000o(int viewId, boolean visible) {
        O00000Oo(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** Sets a background resource. */
    public bu O00000o(int viewId, int backgroundRes) {
        O00000Oo(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    /** Sets the text colour of a TextView. */
    public bu O00000oO(int viewId, int color) {
        ((TextView) O00000Oo(viewId)).setTextColor(color);
        return this;
    }

    /** Sets the image resource of an ImageView. */
    public bu O00000Oo(int viewId, int imageRes) {
        ((ImageView) O00000Oo(viewId)).setImageResource(imageRes);
        return this;
    }
}
