/*
 * Gson type token keeping the generic argument of TransferData<Preference>, so decoding yields
 * typed records.
 */
package com.dormevo.melnobex.service;

import com.dormevo.melnobex.bean.Preference;
import com.dormevo.sync.bean.TransferData;
import com.google.gson.reflect.TypeToken;

class PreferenceTransferDataToken extends TypeToken<TransferData<Preference>> {
}
