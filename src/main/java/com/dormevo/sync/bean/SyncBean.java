package com.dormevo.sync.bean;

import android.os.Parcel;

/**
 * The fields every synced row carries: the owning account, the row's uid and the server-clock
 * time of its last change. Subclasses that are Parcelable write these first and read them back
 * through {@link #SyncBean(Parcel)}.
 */
public class SyncBean {
    protected long accountId;
    protected String uid;
    protected long updateVersion;

    public SyncBean() {
    }

    protected SyncBean(Parcel source) {
        accountId = source.readLong();
        uid = source.readString();
        updateVersion = source.readLong();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(accountId);
        dest.writeString(uid);
        dest.writeLong(updateVersion);
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getUpdateVersion() {
        return updateVersion;
    }

    public void setUpdateVersion(long updateVersion) {
        this.updateVersion = updateVersion;
    }
}
