package handler;

import app.dialog.ApplyListener;
import app.mimeza.ShiftPatternSyncTask;
import app.mimeza.ShiftSettingDao;

import com.dormevo.melnobex.ShiftPatternAddActivity;

/**
 * Confirmed delete on the pattern edit screen (kind 15): the pattern is deleted through
 * ShiftPatternSyncTask op 1 and the screen closes.
 */
public final class ShiftPatternAddOwner implements ApplyListener {

    public final ShiftPatternAddActivity activity;
    public final int kind;

    public ShiftPatternAddOwner(ShiftPatternAddActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onApply() {
        ShiftSettingDao patternManager = activity.patternManager;
        patternManager.taskRunner.execute(
                new ShiftPatternSyncTask(patternManager, activity.shiftPattern, 1));
        activity.finish();
    }
}
