/*
 * Gson type token keeping the generic argument of TransferData<HolidayMasterSync>, so decoding
 * yields typed records.
 */
package com.dormevo.melnobex.service;

import com.dormevo.sync.bean.HolidayMasterSync;
import com.dormevo.sync.bean.TransferData;
import com.google.gson.reflect.TypeToken;

class HolidayMasterTransferDataToken extends TypeToken<TransferData<HolidayMasterSync>> {
}
