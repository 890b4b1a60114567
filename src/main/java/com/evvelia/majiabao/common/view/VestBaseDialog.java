/*
 * All three public methods go through show, which builds a new bottom-aligned, full-width Dialog
 * from dialog_vest_base. It holds an optional title, one centred TextView per item, and a cancel
 * view that dismisses. Only the most recently built dialog is kept in dialog, so dismissDialog
 * closes only that one.
 */
package com.evvelia.majiabao.common.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvelia.majiabao.R;
import com.evvelia.majiabao.common.utils.DpPxConversion;

import java.util.Collections;
import java.util.List;

/**
 * Bottom sheets: a question with confirm, the report action, or a list to pick from; each with
 * a cancel row.
 */
public class VestBaseDialog {

    private final Context context;
    private Dialog dialog;

    public interface OnSelectListener {
        void onSelect(String result);
    }

    private interface OnItemClick {
        void onClick(View view, String item);
    }

    public VestBaseDialog(Context context) {
        this.context = context;
    }

    /** Asks message; 确定 calls confirmListener, which closes the dialog when it is done. */
    public void showBottomDialog(String message, View.OnClickListener confirmListener) {
        // The confirm item's tap does not dismiss on its own; the listener receives the tapped
        // view.
        show(message, Collections.singletonList("确定"), (view, item) -> confirmListener.onClick(view));
    }

    /** Type 1, the only one the screens use, is the report sheet: 举报 calls listener. */
    public void showBottomDialog(int type, View.OnClickListener listener) {
        // Shows a single item with no title. The tap leaves the sheet open, so listener decides
        // when to close it.
        show(null, Collections.singletonList("举报"), (view, item) -> listener.onClick(view));
    }

    /** Lists the options under title; a tap closes the dialog and hands the option on. */
    public void showSelectDialog(List<String> options, String title, OnSelectListener listener) {
        show(title, options, (view, item) -> {
            // Dismissing before the listener runs lets the listener open another dialog through
            // this same object without this call closing it.
            dismissDialog();
            listener.onSelect(item);
        });
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void show(String title, List<String> items, OnItemClick onItemClick) {
        dialog = new Dialog(context, R.style.BottomDialog_vest);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_vest_base, null);
        TextView tvTitle = view.findViewById(R.id.tv_dialog_title);
        tvTitle.setText(title);
        // A null or empty title hides the title view. The confirm and select sheets therefore show
        // a heading, and the report sheet has none.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        LinearLayout llItems = view.findViewById(R.id.ll_dialog_items);
        // Each item gets 14 dp of padding above and below, converted to pixels for the screen
        // density.
        int padding = DpPxConversion.getInstance().dp2px(context, 14);
        for (String item : items) {
            TextView tvItem = new TextView(context);
            tvItem.setText(item);
            tvItem.setGravity(Gravity.CENTER);
            tvItem.setPadding(0, padding, 0, padding);
            // item is a fresh loop variable on each pass, so each row reports its own text.
            tvItem.setOnClickListener(v -> onItemClick.onClick(v, item));
            llItems.addView(tvItem);
        }
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> dismissDialog());
        dialog.setContentView(view);
        // Gravity and width are set after setContentView and before show, so the sheet opens
        // full-width at the bottom of the screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
}
