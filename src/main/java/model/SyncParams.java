package model;

import android.app.Activity;

import com.dormevo.sync.bean.Account;

/**
 * What AccountLoadTask needs: the screen that started the load and the stored account to refresh.
 */
public final class SyncParams {

    public Activity activity;
    public Account account;
}
