package com.dormevo.sync.bean;

/**
 * The device part of an Account: the server's device id and what Android reports about the
 * device.
 */
public class Device {

    // server device id, stored as prefDeviceId
    private long id;
    // Settings.Secure.ANDROID_ID
    private String androidId;
    // Build.MODEL
    private String model;
    // Build.VERSION.SDK_INT
    private int androidVersion;

    public Device() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(int androidVersion) {
        this.androidVersion = androidVersion;
    }

    @Override
    public String toString() {
        return "Device{" + "id=" + id + ", androidId='" + androidId + '\'' + ", model='" + model + '\''
                + ", androidVersion=" + androidVersion + '}';
    }
}
