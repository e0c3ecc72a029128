/*
 * Gson type token keeping the generic argument of TransferData<ShiftPattern>, so decoding yields
 * typed records.
 */
package com.dormevo.melnobex.service;

import com.dormevo.melnobex.bean.ShiftPattern;
import com.dormevo.sync.bean.TransferData;
import com.google.gson.reflect.TypeToken;

class ShiftPatternTransferDataToken extends TypeToken<TransferData<ShiftPattern>> {
}
