package service;

import com.dormevo.melnobex.bean.ShiftSetting;

import app.data.db.SyncOperation;
import app.mimeza.ShiftSettingDao;
import app.mimeza.ShiftSettingWriter;

/**
 * ShiftSettingWriter under the name the shift edit screen uses: runs the same writer.
 */
public final class ShiftSettingTask implements SyncOperation {

    public final ShiftSettingWriter writer;

    public ShiftSettingTask(ShiftSettingDao dao, ShiftSetting setting, int mode) {
        this.writer = new ShiftSettingWriter(dao, setting, mode);
    }

    @Override
    public final void execute() {
        writer.execute();
    }
}
