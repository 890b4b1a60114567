/*
 * Stand-in for the maker's bundled wheel date picker (cn.evvelia.kehx), which no registry
 * serves: hands on to the platform's DatePickerDialog. The wheel's colours, sizes and labels have no
 * counterpart there, so those setters only accept their values.
 */
package cn.evvelia.kehx;

import android.app.Activity;
import android.app.DatePickerDialog;

import java.util.Calendar;
import java.util.Locale;

import cn.qqtheme.framework.widget.WheelView;

public class DatePicker {

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    private final Activity activity;
    private String title;
    private int[] start;
    private int[] end;
    private int[] selected;
    private OnYearMonthDayPickListener listener;

    public DatePicker(Activity activity) {
        this.activity = activity;
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    /** First pickable date (month 1-12). */
    public void setRangeStart(int year, int month, int day) {
        start = new int[]{year, month, day};
    }

    /** Last pickable date (month 1-12). */
    public void setRangeEnd(int year, int month, int day) {
        end = new int[]{year, month, day};
    }

    /** Date shown first (month 1-12). */
    public void setSelectedItem(int year, int month, int day) {
        selected = new int[]{year, month, day};
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    /** Shows the picker. */
    public void show() {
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

    public void setCycleDisable(boolean cycleDisable) {
    }

    public void setUseWeight(boolean useWeight) {
    }

    public void setResetWhileWheel(boolean resetWhileWheel) {
    }

    public void setLabel(String yearLabel, String monthLabel, String dayLabel) {
    }

    public void setTitleTextColor(int titleTextColor) {
    }

    public void setTopLineColor(int topLineColor) {
    }

    public void setTopBackgroundColor(int topBackgroundColor) {
    }

    public void setDividerConfig(WheelView.DividerConfig dividerConfig) {
    }

    public void setLabelTextColor(int labelTextColor) {
    }

    public void setDividerColor(int dividerColor) {
    }

    public void setTextColor(int selectedTextColor, int normalTextColor) {
    }

    public void setTextPadding(int textPadding) {
    }
}
