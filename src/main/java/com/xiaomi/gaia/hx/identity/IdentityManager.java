/*
 * Builds a device identity record from a stored value and device ids, and caches it for later
 * calls. buildIdentity holds lock while it reads storage, fills the record with the device id,
 * secondary id and current time, then stamps an Adler-32 checksum of those fields. getIdentity
 * runs it once and returns the cached record after a non-null result.
 */
package com.xiaomi.gaia.hx.identity;

import android.content.Context;

import com.xiaomi.gaia.hx.util.DeviceInfo;
import com.xiaomi.gaia.hx.util.StringUtils;

import java.util.zip.Adler32;

public class IdentityManager {
  public static final Object lock = new Object();
  public static IdentityRecord cachedIdentity;

  public static IdentityRecord buildIdentity(Context context) {
    if (context == null) {
      return null;
    }
    synchronized (lock) {
      String storedValue = IdentityStorage.getInstance(context).readValue();
      if (!StringUtils.isNullOrEmpty(storedValue)) {
        // Only one trailing newline is stripped, so "abc\n\n" becomes "abc\n".
        if (storedValue.endsWith("\n")) {
          storedValue = storedValue.substring(0, storedValue.length() - 1);
        }
        IdentityRecord record = new IdentityRecord();
        long now = System.currentTimeMillis();
        String deviceId = DeviceInfo.getDeviceId(context);
        String secondaryId = DeviceInfo.getSecondaryId(context);
        record.setBackupId(deviceId);
        record.setDeviceId(deviceId);
        record.setTimestamp(now);
        record.setSecondaryId(secondaryId);
        record.setStoredValue(storedValue);
        // The checksum is taken last, after every field it reads has been set.
        record.setLegacyTimestamp(computeChecksum(record));
        return record;
      }
      return null;
    }
  }

  //这个是检验和
  public static long computeChecksum(IdentityRecord record) {
    if (record != null) {
      String joined = String.format("%s%s%s%s%s", record.getStoredValue(),
          record.getBackupId(), record.getTimestamp(),
          record.getSecondaryId(), record.getDeviceId());
      if (!StringUtils.isNullOrEmpty(joined)) {
        Adler32 adler32 = new Adler32();
        adler32.reset();
        adler32.update(joined.getBytes());
        return adler32.getValue();
      }
    }
    return 0L;
  }

  /**
   * 返回缓存的身份信息，首次调用时生成
   */
  public static synchronized IdentityRecord getIdentity(Context context) {
    // A null build result is not cached, so the next call with a context tries again.
    if (cachedIdentity != null) {
      return cachedIdentity;
    }
    if (context != null) {
      cachedIdentity = buildIdentity(context);
      return cachedIdentity;
    }
    return null;
  }
}
