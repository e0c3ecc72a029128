/*
 * Gson type token keeping the generic argument of TransferData<ShiftCalendar>, so decoding yields
 * typed records.
 */
package com.dormevo.melnobex.service;

import com.dormevo.melnobex.bean.ShiftCalendar;
import com.dormevo.sync.bean.TransferData;
import com.google.gson.reflect.TypeToken;

class ShiftCalendarTransferDataToken extends TypeToken<TransferData<ShiftCalendar>> {
}
