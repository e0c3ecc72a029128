/*
 * Holds one stored preference as a type, a key name and a string value, on top of the inherited
 * sync fields accountId, uid and updateVersion, which its toString also prints.
 */
package com.dormevo.melnobex.bean;

import com.dormevo.sync.bean.SyncBean;

/**
 * Preference bean which used to store user preferences.
 */
public class Preference extends SyncBean {

	private String keyName;
	private String keyValue;
	private String type;

	public Preference() {

	}

	/**
	 * Arguments come in the order type, name, value, which differs from the field order, so
	 * callers must pass the type first.
	 */
	public Preference(String type, String name, String value) {
		this.keyName = name;
		this.keyValue = value;
		this.type = type;
	}

	public String getKeyName() {
		return keyName;
	}

	public String getKeyValue() {
		return keyValue;
	}

	public String getType() {
		return type;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "Preference{" +
				"keyName='" + keyName + '\'' +
				", keyValue='" + keyValue + '\'' +
				", type='" + type + '\'' +
				", accountId=" + accountId +
				", uid='" + uid + '\'' +
				", updateVersion=" + updateVersion +
				'}';
	}
}
