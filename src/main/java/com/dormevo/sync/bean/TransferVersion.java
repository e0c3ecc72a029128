package com.dormevo.sync.bean;

import java.util.List;
import java.util.Map;

/**
 * The version exchange that opens a sync: the client sends its table versions and last sync
 * time, and the server answers with the tables to sync and, per table, the uids and versions of
 * its rows and of its deletes. A download also carries each table's TransferData as JSON text.
 */
public class TransferVersion {

    private String accountEmail;
    // table name to the client's table version
    private Map<String, Long> tableVersionMap;
    private long lastSyncTime;
    private List<String> tableList;
    // table name to (uid to updateVersion) of the server's rows
    private Map<String, Map<String, Long>> updateVersionMap;
    // table name to (uid to delete version) of the server's deletes
    private Map<String, Map<String, Long>> deleteVersionMap;
    // table name to that table's TransferData as JSON text
    private Map<String, String> transferDataMap;
    // the parsed transferDataMap entries
    private List<TransferData> transferDataList;

    public TransferVersion() {
    }

    public String getAccountEmail() {
        return accountEmail;
    }

    public void setAccountEmail(String accountEmail) {
        this.accountEmail = accountEmail;
    }

    public Map<String, Long> getTableVersionMap() {
        return tableVersionMap;
    }

    /**
     * Takes the raw map SyncRepository.getTableVersions builds: table name to Long version.
     */
    @SuppressWarnings("unchecked")
    public void setTableVersionMap(Map tableVersionMap) {
        this.tableVersionMap = tableVersionMap;
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public List<String> getTableList() {
        return tableList;
    }

    public void setTableList(List<String> tableList) {
        this.tableList = tableList;
    }

    public Map<String, Map<String, Long>> getUpdateVersionMap() {
        return updateVersionMap;
    }

    public void setUpdateVersionMap(Map<String, Map<String, Long>> updateVersionMap) {
        this.updateVersionMap = updateVersionMap;
    }

    public Map<String, Map<String, Long>> getDeleteVersionMap() {
        return deleteVersionMap;
    }

    public void setDeleteVersionMap(Map<String, Map<String, Long>> deleteVersionMap) {
        this.deleteVersionMap = deleteVersionMap;
    }

    public Map<String, String> getTransferDataMap() {
        return transferDataMap;
    }

    public void setTransferDataMap(Map<String, String> transferDataMap) {
        this.transferDataMap = transferDataMap;
    }

    public List<TransferData> getTransferDataList() {
        return transferDataList;
    }

    public void setTransferDataList(List<TransferData> transferDataList) {
        this.transferDataList = transferDataList;
    }

    @Override
    public String toString() {
        return "TransferVersion{" + "accountEmail='" + accountEmail + '\'' + ", tableVersionMap="
                + tableVersionMap + ", lastSyncTime=" + lastSyncTime + ", tableList=" + tableList + '}';
    }
}
