package com.dormevo.ui.util;

/**
 * Receives the time picked in ColorUtils.showTimePicker.
 */
public interface TimeSetListener {

    /**
     * @param value the picked time as "HH:mm"
     */
    void onTimeSet(String value);
}
