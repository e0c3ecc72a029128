package com.dormevo.sync.bean;

import java.util.List;
import java.util.Map;

/**
 * One table's share of a sync exchange. The client fills the server lists (its own changes and
 * deletes, and the uids it wants), and the server answers with the client lists (rows to add or
 * update locally, uids to delete) and the table's new version.
 *
 * @param <T> the table's bean type
 */
public class TransferData<T> {

    private String tableName;
    private long tableVersion;
    private String accountEmail;
    private long lastSyncTime;
    // local rows changed since the last sync
    private List<T> updateServerList;
    // local deletes: uid to the version it was deleted at
    private Map<String, Long> deleteServerMap;
    // server deletes this client overrides with a newer edit
    private List<String> recoverDeleteServerList;
    // server rows this client does not have yet
    private List<String> addUidList;
    // server rows newer than this client's copy
    private List<String> updateUidList;
    // uids to delete on this client
    private List<String> deleteClientList;
    // rows the server sends to add
    private List<T> addClientList;
    // rows the server sends to update
    private List<T> updateClientList;

    public TransferData() {
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public long getTableVersion() {
        return tableVersion;
    }

    public void setTableVersion(long tableVersion) {
        this.tableVersion = tableVersion;
    }

    public String getAccountEmail() {
        return accountEmail;
    }

    public void setAccountEmail(String accountEmail) {
        this.accountEmail = accountEmail;
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public List<T> getUpdateServerList() {
        return updateServerList;
    }

    public void setUpdateServerList(List<T> updateServerList) {
        this.updateServerList = updateServerList;
    }

    public Map<String, Long> getDeleteServerMap() {
        return deleteServerMap;
    }

    public void setDeleteServerMap(Map<String, Long> deleteServerMap) {
        this.deleteServerMap = deleteServerMap;
    }

    public List<String> getRecoverDeleteServerList() {
        return recoverDeleteServerList;
    }

    public void setRecoverDeleteServerList(List<String> recoverDeleteServerList) {
        this.recoverDeleteServerList = recoverDeleteServerList;
    }

    public List<String> getAddUidList() {
        return addUidList;
    }

    public void setAddUidList(List<String> addUidList) {
        this.addUidList = addUidList;
    }

    public List<String> getUpdateUidList() {
        return updateUidList;
    }

    public void setUpdateUidList(List<String> updateUidList) {
        this.updateUidList = updateUidList;
    }

    public List<String> getDeleteClientList() {
        return deleteClientList;
    }

    public void setDeleteClientList(List<String> deleteClientList) {
        this.deleteClientList = deleteClientList;
    }

    public List<T> getAddClientList() {
        return addClientList;
    }

    public void setAddClientList(List<T> addClientList) {
        this.addClientList = addClientList;
    }

    public List<T> getUpdateClientList() {
        return updateClientList;
    }

    public void setUpdateClientList(List<T> updateClientList) {
        this.updateClientList = updateClientList;
    }

    @Override
    public String toString() {
        return "TransferData{" + "tableName='" + tableName + '\'' + ", tableVersion=" + tableVersion
                + ", lastSyncTime=" + lastSyncTime + ", updateServerList=" + updateServerList
                + ", deleteServerMap=" + deleteServerMap + ", addClientList=" + addClientList
                + ", updateClientList=" + updateClientList + ", deleteClientList=" + deleteClientList
                + '}';
    }
}
