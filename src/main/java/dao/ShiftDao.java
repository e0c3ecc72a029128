package dao;

import android.content.Context;

/**
 * app.mimeza.ShiftDao under the name the day screen uses; it adds nothing.
 */
public final class ShiftDao extends app.mimeza.ShiftDao {

    public ShiftDao(Context context, int mode) {
        super(context, mode);
    }
}
