package app.cursor;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.Settings;

import app.haptic.HapticFeedbackHolder;
import app.suggest.SuggestionAdapter;

public final class CursorChangeObserver extends ContentObserver {
    // 0: observes a suggestion cursor, 1: observes the haptic feedback setting
    public final int kind;
    public final Object target;

    /**
     * new Handler() binds to the constructing thread's looper, so this constructor must run on a
     * looper thread. Notifications are then posted there.
     */
    public CursorChangeObserver(SuggestionAdapter adapter) {
        super(new Handler());
        this.kind = 0;
        target = adapter;
    }

    public CursorChangeObserver(HapticFeedbackHolder holder) {
        // With a null handler, onChange runs directly on the notifying thread.
        super(null);
        this.kind = 1;
        target = holder;
    }

    @Override
    public boolean deliverSelfNotifications() {
        switch (this.kind) {
            // Suggestion observers also receive changes triggered through their own notifications.
            case 0 -> {
                return true;
            }
        }
        return super.deliverSelfNotifications();
    }

    @Override
    public final void onChange(boolean z) {
        switch (this.kind) {
            case 0 -> {
                CursorAdapter cursorAdapter = (SuggestionAdapter) this.target;
                Cursor cursor;
                // Requery happens only for valid, still-open cursors. The result becomes
                // cursorValid, which decides whether rows are shown.
                if (cursorAdapter.dataValid && (cursor = cursorAdapter.cursor) != null && !cursor.isClosed()) {
                    cursorAdapter.cursorValid = cursorAdapter.cursor.requery();
                }
            }
            default -> {
                HapticFeedbackHolder hapticFeedbackHolder = (HapticFeedbackHolder) this.target;
                // Any value other than 1, including a missing setting, disables haptics.
                hapticFeedbackHolder.hapticEnabled = Settings.System.getInt(hapticFeedbackHolder.context.getContentResolver(), "haptic_feedback_enabled", 0) == 1;
            }
        }
    }
}
