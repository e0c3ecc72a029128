/*
 * Handles incoming Firebase Cloud Messaging messages and turns a "sync" data message into a forced
 * sync request. The data payload supplies an action and the sending device id. A sync is requested
 * through ContentResolver, for the account tied to the saved login email, only when four things
 * hold: the action is "sync", the app has a subscription, a local device id is stored, and that id
 * differs from the sender's. A message from this same device, one arriving with no stored device
 * id, or one with any other action causes no work.
 */
package com.dormevo.melnobex.service;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.dormevo.melnobex.FinanceApp;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Objects;

import app.util.AppUtils;

public class AppMessagingService extends FirebaseMessagingService {

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        remoteMessage.getFrom();
        // The action starts empty, so a message without a data payload skips the switch below.
        String action = "";
        long deviceId = 0;
        if (!remoteMessage.getData().isEmpty()) {
            // Check if message contains a data payload.
            Objects.toString(remoteMessage.getData());
            Map<String, String> data = remoteMessage.getData();
            action = data.get("action");
            // The sender's device id arrives as a string in the payload and is parsed as a decimal
            // long.
            deviceId = Long.parseLong(data.get("deviceId"));
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            remoteMessage.getNotification().getBody();
        }


        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                case "sync":
                    if (FinanceApp.hasSubscription()) {
                        getResources();
                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
                        // Example: a stored id of 42 and a payload id of 42 mean the change came
                        // from this device, so nothing happens. A stored id of 0 means no id was
                        // saved, and the check also skips.
                        if (sp.getLong("prefDeviceId", 0) != 0 && deviceId != sp.getLong("prefDeviceId", 0)) {
                            // Uses the account for the saved login email, creating it if needed;
                            // "" is passed when no email is stored.
                            Account account = AppUtils.getOrCreateAccount(this, sp.getString(
                                    "prefLoginEmail", ""));
                            Bundle settingsBundle = new Bundle();
                            // The framework's "force" extra requests a manual sync, which runs
                            // even when automatic sync is off.
                            settingsBundle.putBoolean("force", true);

                            // request the sync
                            ContentResolver.requestSync(account, "com.dormevo.melnobex.provider", settingsBundle);
                        }
                    }
                    break;
                default:
                    break;
            }
        }


    }

}
