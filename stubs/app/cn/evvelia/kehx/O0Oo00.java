/*
 * Stand-in for the maker's bundled wheel date picker "O0Oo00" (cn.evvelia.kehx), which no registry
 * serves: hands on to the platform's DatePickerDialog. The wheel's colours, sizes and labels have no
 * counterpart there, so those setters only accept their values.
 */
package cn.evvelia.kehx;

import android.app.Activity;
import android.app.DatePickerDialog;

import java.util.Calendar;
import java.util.Locale;

import cn.qqtheme.framework.widget.WheelView;

public class O0Oo00 {

    public interface O00000o0 {
        void onDatePicked(String year, String month, String day);
    }

    private final Activity activity;
    private String title;
    private int[] start;
    private int[] end;
    private int[] selected;
    private O00000o0 listener;

    public O0Oo00(Activity activity) {
        this.activity = activity;
    }

    public void O000000o(String title) {
        this.title = title;
    }

    /** First pickable date (month 1-12). */
    public void O00000o0(int year, int month, int day) {
        start = new int[]{year, month, day};
    }

    /** Last pickable date (month 1-12). */
    public void O00000o(int year, int month, int day) {
        end = new int[]{year, month, day};
    }

    /** Date shown first (month 1-12). */
    public void O00000oO(int year, int month, int day) {
        selected = new int[]{year, month, day};
    }

    public void O000000o(O00000o0 listener) {
        this.listener = listener;
    }

    /** Shows the picker. */
    public void O0000o00() {
        DatePickerDialog dialog = new DatePickerDialog(activity, (view, year, month, day) -> {
            if (listener != null) {
                listener.onDatePicked(String.valueOf(year), String.format(Locale.ROOT, "%02d", month + 1),
                        String.format(Locale.ROOT, "%02d", day));
            }
        }, selected[0], selected[1] - 1, selected[2]);
        dialog.getDatePicker().setMinDate(millis(start));
        dialog.getDatePicker().setMaxDate(millis(end));
        dialog.setTitle(title);
        dialog.show();
    }

    private static long millis(int[] date) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(date[0], date[1] - 1, date[2], 0, 0, 0);
        return calendar.getTimeInMillis();
    }

    public void O00000o0(boolean cycleDisable) {
    }

    public void O000000o(boolean useWeight) {
    }

    public void O00000Oo(boolean resetWhileWheel) {
    }

    public void O000000o(String yearLabel, String monthLabel, String dayLabel) {
    }

    public void O0000O0o(int titleTextColor) {
    }

    public void O00000Oo(int topLineColor) {
    }

    public void O00000o0(int topBackgroundColor) {
    }

    public void O000000o(WheelView.O000000o dividerConfig) {
    }

    public void O00000oo(int labelTextColor) {
    }

    public void O00000oO(int dividerColor) {
    }

    public void O000000o(int selectedTextColor, int normalTextColor) {
    }

    public void O00000o(int textPadding) {
    }
}
