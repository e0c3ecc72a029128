/*
 * Gson type token for a list of lists of Friend, used by friend downloads.
 */
package com.dormevo.melnobex.service;

import com.dormevo.melnobex.bean.Friend;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class FriendListToken extends TypeToken<List<List<Friend>>> {
}
