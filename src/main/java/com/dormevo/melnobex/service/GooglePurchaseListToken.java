/*
 * Gson type token for a list of GooglePurchase, used to decode purchase replies.
 */
package com.dormevo.melnobex.service;

import com.dormevo.sync.bean.GooglePurchase;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class GooglePurchaseListToken extends TypeToken<List<GooglePurchase>> {
}
