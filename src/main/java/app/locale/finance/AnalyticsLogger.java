/*
 * Sends Firebase Analytics events through one static FirebaseAnalytics instance that must be
 * assigned elsewhere before logging; while it is null both methods return without doing anything.
 */
package app.locale.finance;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class AnalyticsLogger {
    public static FirebaseAnalytics analytics;

    /**
     * Logs a LOGIN event whose method is always "google"; contentType becomes the content type and
     * payload the item name.
     */
    public static void logLogin(String contentType, String payload) {
        if (analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.METHOD, "google");
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, payload);
            analytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
        }
    }


    /**
     * Log select content event.
     *
     * @param contentType content type
     * @param itemId      item id
     * @param itemName    item name
     */
    public static void logSelectContent(String contentType, String itemId, String itemName) {
        // A null analytics drops the event silently instead of throwing, so callers may log before
        // setup.
        if (analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        }
    }
}
