package util;

import app.util.AppUtils;

/**
 * The update-version stamp of an edited row, under the name the shift screens use.
 */
public final class VersionUtils {

    private VersionUtils() {
    }

    /**
     * The same as AppUtils.adjustedTimestamp: the server-clock time now, estimated from the last
     * sync's server time and the elapsed-realtime clock at that sync.
     */
    public static long buildUpdateVersion(long syncTime, long elapsedTime) {
        return AppUtils.adjustedTimestamp(syncTime, elapsedTime);
    }
}
