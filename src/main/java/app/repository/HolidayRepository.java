package app.repository;

import android.content.Context;

import app.mimeza.HolidayDao;

/**
 * HolidayDao under the name the settings screen uses; it adds nothing.
 */
public final class HolidayRepository extends HolidayDao {

    public HolidayRepository(Context context, int mode) {
        super(context, mode);
    }
}
