package app.locale.finance;

import android.content.Context;

/**
 * The billing code's log level, set once when the BillingManager is made; the manager reads it at
 * its log points.
 */
public final class DebugLog {
    public static int level;

    public DebugLog(Context context, int level) {
        DebugLog.level = level;
    }
}
