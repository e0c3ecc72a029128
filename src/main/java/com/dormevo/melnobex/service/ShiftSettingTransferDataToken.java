/*
 * Gson type token keeping the generic argument of TransferData<ShiftSetting>, so decoding yields
 * typed records.
 */
package com.dormevo.melnobex.service;

import com.dormevo.melnobex.bean.ShiftSetting;
import com.dormevo.sync.bean.TransferData;
import com.google.gson.reflect.TypeToken;

class ShiftSettingTransferDataToken extends TypeToken<TransferData<ShiftSetting>> {
}
