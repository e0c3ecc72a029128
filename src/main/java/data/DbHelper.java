package data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.UUID;

/**
 * Base of the table DAOs: holds the open database and the helpers every table shares, new uids
 * and the delete that the sync triggers record.
 */
public class DbHelper {

    /**
     * The open database.
     */
    public final SQLiteDatabase database;

    /**
     * The same handle as database, under the name the DAO's own methods use.
     */
    protected final SQLiteDatabase db;

    public DbHelper(SQLiteDatabase database) {
        this.database = database;
        this.db = database;
    }

    /**
     * A new row uid: a random UUID without its hyphens, 32 hex characters.
     */
    public String generateUid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * The same as generateUid.
     */
    public String newUid() {
        return generateUid();
    }

    /**
     * Deletes the row uid of table as a local edit. updateVersion is written first, so the delete
     * triggers record the delete at that version in TABLE_VERSION and TABLE_DELETE_VERSION.
     */
    public void deleteByUid(String table, String uid, long updateVersion) {
        ContentValues cv = new ContentValues();
        cv.put("updateVersion", updateVersion);
        String[] whereArgs = {String.valueOf(uid)};
        database.update(table, cv, "uid=?", whereArgs);
        database.delete(table, "uid=?", whereArgs);
    }

    /**
     * The same as deleteByUid.
     */
    public void markRowDeleted(String table, String uid, long updateVersion) {
        deleteByUid(table, uid, updateVersion);
    }
}
