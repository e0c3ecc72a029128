package service;

import com.dormevo.melnobex.bean.ShiftPattern;

import app.data.db.SyncOperation;
import app.mimeza.ShiftPatternSyncTask;
import app.mimeza.ShiftSettingDao;

/**
 * ShiftPatternSyncTask under the name the pattern edit screen uses: runs the same task.
 */
public final class ShiftPatternTask implements SyncOperation {

    public final ShiftPatternSyncTask task;

    public ShiftPatternTask(ShiftSettingDao dao, ShiftPattern pattern, int op) {
        this.task = new ShiftPatternSyncTask(dao, pattern, op);
    }

    @Override
    public final void execute() {
        task.execute();
    }
}
