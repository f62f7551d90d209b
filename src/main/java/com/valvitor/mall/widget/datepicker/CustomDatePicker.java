/*
 * Wraps a bottom-anchored, full-width dialog built from dialog_date_picker, with a day picker and
 * hour and minute pickers. show() rebuilds dayList as the midnights from the begin day through the
 * end day, selects the day holding the clamped start time and sets hour and minute from it.
 * onClick turns the chosen day, plus hour and minute when precise time is on, into a timestamp
 * clamped again to the range. scrollLoop and canShowAnim are read only inside show(), so changes
 * apply at the next show. Both buttons dismiss the dialog.
 */
package com.valvitor.mall.widget.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.valvitor.mall.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Bottom dialog for picking a day (and, with precise time, hour and minute) between a begin and an
 * end time. Confirm hands the picked time, kept within that range, to the callback.
 */
public class CustomDatePicker implements View.OnClickListener {

    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    private Callback callback;
    private long beginTime;
    private long endTime;
    private Dialog pickerDialog;
    private NumberPicker npDay;
    private NumberPicker npHour;
    private NumberPicker npMinute;
    private boolean canShowPreciseTime;
    private boolean scrollLoop = true;
    private boolean canShowAnim = true;
    /**
     * Midnight of each day offered, from the begin day to the end day.
     */
    private List<Long> dayList = new ArrayList<>();

    public CustomDatePicker(Context context, Callback callback, long beginTimestamp, long endTimestamp) {
        this.callback = callback;
        this.beginTime = beginTimestamp;
        this.endTime = endTimestamp;
        pickerDialog = new Dialog(context, R.style.CommonDialog);
        pickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pickerDialog.setContentView(R.layout.dialog_date_picker);
        Window window = pickerDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        npDay = pickerDialog.findViewById(R.id.np_date_picker_day);
        npHour = pickerDialog.findViewById(R.id.np_date_picker_hour);
        npMinute = pickerDialog.findViewById(R.id.np_date_picker_minute);
        npHour.setMaxValue(23);
        npMinute.setMaxValue(59);
        pickerDialog.findViewById(R.id.tv_date_picker_cancel).setOnClickListener(this);
        pickerDialog.findViewById(R.id.tv_date_picker_confirm).setOnClickListener(this);
        // Starts in day-only mode, with the hour and minute pickers hidden.
        setCanShowPreciseTime(false);
    }

    public void setCancelable(boolean cancelable) {
        pickerDialog.setCancelable(cancelable);
        pickerDialog.setCanceledOnTouchOutside(cancelable);
    }

    /**
     * Also picks the pattern show() uses to read dateStr, and whether confirm applies the hour and
     * minute pickers.
     */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        this.canShowPreciseTime = canShowPreciseTime;
        npHour.setVisibility(canShowPreciseTime ? View.VISIBLE : View.GONE);
        npMinute.setVisibility(canShowPreciseTime ? View.VISIBLE : View.GONE);
    }

    public void setScrollLoop(boolean scrollLoop) {
        this.scrollLoop = scrollLoop;
    }

    public void setCanShowAnim(boolean canShowAnim) {
        this.canShowAnim = canShowAnim;
    }

    /**
     * Opens on dateStr (read like DateFormatUtils.str2Long), moved into the range. With the begin
     * after the end there is nothing to pick, and the dialog does not open.
     */
    public void show(String dateStr) {
        if (beginTime > endTime) {
            return;
        }
        // An unparseable dateStr reads as 0 and is raised to beginTime.
        long time = Math.min(Math.max(DateFormatUtils.str2Long(dateStr, canShowPreciseTime), beginTime), endTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(beginTime);
        // Rewound to midnight so every dayList entry is a day start, even when beginTime falls
        // mid-day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        dayList.clear();
        List<String> dayTexts = new ArrayList<>();
        int dayIndex = 0;
        // Example: begin 2024-12-30 10:00 and end 2025-01-01 00:00 give 12-30, 12-31 and 01-01.
        // Since begin is not after end, the begin day always enters, so the picker's max is at
        // least 0.
        while (calendar.getTimeInMillis() <= endTime) {
            // Keeps the last day whose midnight is not after time, that is, the day containing
            // time.
            if (calendar.getTimeInMillis() <= time) {
                dayIndex = dayList.size();
            }
            dayList.add(calendar.getTimeInMillis());
            dayTexts.add(DateFormatUtils.long2Str(calendar.getTimeInMillis(), false));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Clears the previous show's labels first so they are never paired with the new maximum.
        npDay.setDisplayedValues(null);
        npDay.setMaxValue(dayTexts.size() - 1);
        npDay.setDisplayedValues(dayTexts.toArray(new String[0]));
        npDay.setValue(dayIndex);
        // Hour and minute are set even when hidden, and confirm ignores them then.
        calendar.setTimeInMillis(time);
        npHour.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        npMinute.setValue(calendar.get(Calendar.MINUTE));
        npDay.setWrapSelectorWheel(scrollLoop);
        npHour.setWrapSelectorWheel(scrollLoop);
        npMinute.setWrapSelectorWheel(scrollLoop);
        pickerDialog.getWindow().setWindowAnimations(canShowAnim ? R.style.PowuWindwnFromBottomTTop : 0);
        pickerDialog.show();
    }

    public void onDestroy() {
        pickerDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Cancel skips straight to dismiss without calling the callback.
        if (v.getId() == R.id.tv_date_picker_confirm) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(dayList.get(npDay.getValue()));
            if (canShowPreciseTime) {
                calendar.set(Calendar.HOUR_OF_DAY, npHour.getValue());
                calendar.set(Calendar.MINUTE, npMinute.getValue());
            }
            // Example: picking the first day without precise time gives 2024-12-30 00:00, which is
            // raised to a begin of 10:00 that day.
            callback.onTimeSelected(Math.min(Math.max(calendar.getTimeInMillis(), beginTime), endTime));
        }
        pickerDialog.dismiss();
    }
}
