package com.dormevo.sync.bean;

/**
 * The signed-in user as the sync server knows it: sent on login and relogin, and read back from
 * the server's reply.
 */
public class Account {

    // server account id
    private long id;
    // display name
    private String userName;
    // login email
    private String email;
    // installed app version name
    private String appVersion;
    // the device this app runs on
    private Device device;
    // subscription skus, as stored in prefPurchaseSku
    private String sku;
    // Google sign-in server auth code, sent on login only
    private String serverAuthCode;

    public Account() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }

    public void setServerAuthCode(String serverAuthCode) {
        this.serverAuthCode = serverAuthCode;
    }

    @Override
    public String toString() {
        return "Account{" + "id=" + id + ", userName='" + userName + '\'' + ", email='" + email + '\''
                + ", appVersion='" + appVersion + '\'' + ", device=" + device + ", sku='" + sku + '\''
                + '}';
    }
}
