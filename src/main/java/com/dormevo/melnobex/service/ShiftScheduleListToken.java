/*
 * Gson type token for an ArrayList of ShiftSchedule, used to decode schedule-fetch replies.
 */
package com.dormevo.melnobex.service;

import com.dormevo.melnobex.bean.ShiftSchedule;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ShiftScheduleListToken extends TypeToken<ArrayList<ShiftSchedule>> {
}
