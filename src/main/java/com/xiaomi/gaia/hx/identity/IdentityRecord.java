/*
 * Mutable holder for the identity fields that IdentityManager fills and checksums; strings start
 * empty and the timestamp at zero until set.
 */
package com.xiaomi.gaia.hx.identity;

public class IdentityRecord {
  public String deviceId = "";
  public String secondaryId = "";
  public String backupId = "";
  public String storedValue = "";
  /**
   * Milliseconds since the epoch when set from System.currentTimeMillis.
   */
  public long timestamp = 0L;

  public long getTimestamp() {
    return this.timestamp;
  }

  /**
   * The value passed in is discarded; no field keeps it and no getter returns it.
   */
  public void setLegacyTimestamp(long value) {
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public String getDeviceId() {
    return this.deviceId;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }


  public void setSecondaryId(String secondaryId) {
    this.secondaryId = secondaryId;
  }

  public String getStoredValue() {
    return this.storedValue;
  }

  public void setBackupId(String backupId) {
    this.backupId = backupId;
  }

  public String getBackupId() {
    return this.backupId;
  }

  public void setStoredValue(String storedValue) {
    this.storedValue = storedValue;
  }

  public String getSecondaryId() {
    return this.secondaryId;
  }
}
