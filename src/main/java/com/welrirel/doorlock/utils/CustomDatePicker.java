package com.welrirel.doorlock.utils;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

import java.util.Locale;

/**
 * 24-hour time picker dialog that hands the picked time, "HH:mm", to its ResultHandler.
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    private final Context context;
    private final ResultHandler handler;

    public CustomDatePicker(Context context, ResultHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Opens the picker at time ("HH:mm"; 00:00 when it cannot be read).
     */
    public void show(String time) {
        int hour = 0;
        int minute = 0;
        try {
            String[] parts = time.split(":");
            hour = Integer.parseInt(parts[0].trim());
            minute = Integer.parseInt(parts[1].trim());
        } catch (Exception e) {
            TbLog.e("CustomDatePicker time: " + time);
        }
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                handler.handle(String.format(Locale.US, "%02d:%02d", hourOfDay, minuteOfHour));
            }
        }, hour, minute, true).show();
    }
}
