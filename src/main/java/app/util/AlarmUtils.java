package app.util;

import android.content.Context;

/**
 * The shift alarm under the name the repeat screen uses.
 */
public final class AlarmUtils {

    private AlarmUtils() {
    }

    /**
     * The same as DateUtils.scheduleAlarms.
     */
    public static void setAlarms(Context context, boolean settingsChanged) {
        DateUtils.scheduleAlarms(context, settingsChanged);
    }
}
