package com.dormevo.ui.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.timepicker.MaterialTimePicker;
import com.google.android.material.timepicker.TimeFormat;

import java.util.Locale;

/**
 * Colours of shifts on screen and the time picker of the shift screens.
 */
public final class ColorUtils {

    /**
     * A shift colour as shown: unchanged on the light theme, a fifth darker on the dark theme.
     * Colour 0 (no colour) stays 0.
     */
    public static int adjustColor(int color, boolean dark) {
        if (!dark || color == 0) {
            return color;
        }
        return androidx.core.graphics.ColorUtils.blendARGB(color, Color.BLACK, 0.2f);
    }

    public static int colorFilterFor(int color, boolean dark) {
        return adjustColor(color, dark);
    }

    public static int getBackgroundColor(int color, boolean dark) {
        return adjustColor(color, dark);
    }

    public static int getColorWithTheme(int color, boolean dark) {
        return adjustColor(color, dark);
    }

    public static int getDisplayColor(int color, boolean dark) {
        return adjustColor(color, dark);
    }

    public static int getTintColor(int color, boolean dark) {
        return adjustColor(color, dark);
    }

    /**
     * The theme's primary text colour.
     */
    public static int getTextColor(Context context) {
        return MaterialColors.getColor(context, android.R.attr.textColorPrimary, Color.BLACK);
    }

    /**
     * Picks an amount of hours and minutes on a 24-hour clock, starting at time ("HH:mm").
     */
    public static void showTimePicker(FragmentActivity activity, String time, TimeSetListener listener) {
        showTimePicker(activity, time, true, false, listener);
    }

    /**
     * Picks a time starting at time ("HH:mm", empty for now), on a 24-hour clock when is24Hour is
     * set and with the keyboard input when inputStyle is set. The listener gets "HH:mm".
     */
    public static void showTimePicker(FragmentActivity activity, String time, boolean is24Hour,
                                      boolean inputStyle, final TimeSetListener listener) {
        int hour = 0;
        int minute = 0;
        if (!TextUtils.isEmpty(time) && time.contains(":")) {
            String[] parts = time.split(":");
            hour = Integer.parseInt(parts[0].trim());
            minute = Integer.parseInt(parts[1].trim());
        }
        final MaterialTimePicker picker = new MaterialTimePicker.Builder()
                .setTimeFormat(is24Hour ? TimeFormat.CLOCK_24H : TimeFormat.CLOCK_12H)
                .setInputMode(inputStyle ? MaterialTimePicker.INPUT_MODE_KEYBOARD : MaterialTimePicker.INPUT_MODE_CLOCK)
                .setHour(hour)
                .setMinute(minute)
                .build();
        picker.addOnPositiveButtonClickListener(v -> listener.onTimeSet(
                String.format(Locale.US, "%02d:%02d", picker.getHour(), picker.getMinute())));
        picker.show(activity.getSupportFragmentManager(), "timePicker");
    }
}
