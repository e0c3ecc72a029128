/*
 * Applies one TransferData batch to the local tables as a SyncOperation, with the mode fixed at
 * construction. Mode 0 clears the table's TABLE_DELETE_VERSION rows, writes the add, update and
 * delete lists through SyncRepository.applyChanges and then saves the batch's table version. Any
 * other mode writes only the add list and saves the version, leaving TABLE_DELETE_VERSION as it
 * is.
 */
package app.mimeza;

import android.database.sqlite.SQLiteDatabase;

import com.dormevo.sync.bean.TransferData;

import java.util.List;

import app.data.db.ShiftDao;
import app.data.db.SyncOperation;

public final class TransferDataApplier implements SyncOperation {
    public final int mode;
    public final SyncRepository owner;
    public final TransferData data;

    public TransferDataApplier(SyncRepository repository, TransferData data, int mode) {
        this.mode = mode;
        this.owner = repository;
        this.data = data;
    }

    @Override
    public final void execute() {
        switch (mode) {
            case 0: {
                TransferData transferData = data;
                String tableName = transferData.getTableName();
                List addClientList = transferData.getAddClientList();
                List updateClientList = transferData.getUpdateClientList();
                List deleteClientList = transferData.getDeleteClientList();
                SyncRepository repository = owner;
                ((SQLiteDatabase) ((ShiftDao) repository.deleteVersionDao).database)
                        .delete("TABLE_DELETE_VERSION",
                                "tableName=?",
                                new String[]{String.valueOf(tableName)});
                SyncRepository.applyChanges(repository, tableName, addClientList, updateClientList,
                        deleteClientList);
                ShiftDao dao = (ShiftDao) repository.versionDao;
                String tableName2 = transferData.getTableName();
                // The version is saved only after applyChanges returns, so this line is never
                // reached if a write there throws.
                dao.saveTableVersion(transferData.getTableVersion(), tableName2);
                return;
            }
            default: {
                TransferData transferData = data;
                String tableName = transferData.getTableName();
                List addClientList = transferData.getAddClientList();
                SyncRepository repository = owner;
                SyncRepository.applyChanges(repository, tableName, addClientList, null, null);
                ((ShiftDao) repository.versionDao).saveTableVersion(transferData.getTableVersion(), tableName);
                return;
            }
        }
    }
}
