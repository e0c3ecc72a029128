/*
 * Gson type token keeping the generic argument of TransferData<HolidayDetailSync>, so decoding
 * yields typed records.
 */
package com.dormevo.melnobex.service;

import com.dormevo.sync.bean.HolidayDetailSync;
import com.dormevo.sync.bean.TransferData;
import com.google.gson.reflect.TypeToken;

class HolidayDetailTransferDataToken extends TypeToken<TransferData<HolidayDetailSync>> {
}
