/*
 * Reads the identity string from a private preferences file. When it is missing or empty, it
 * builds a 12-byte value from the current time in seconds, a random int and a hash of the device
 * id, encodes it as Base64 and commits it, so every later read returns the same string. One
 * instance is shared, and it holds the application context when there is one.
 */
package com.xiaomi.gaia.hx.identity;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.xiaomi.gaia.hx.util.ByteCodec;
import com.xiaomi.gaia.hx.util.ByteConverter;
import com.xiaomi.gaia.hx.util.DeviceInfo;
import com.xiaomi.gaia.hx.util.StringUtils;

import java.security.SecureRandom;

/**
 * Keeps the device's identity value in private preferences, made once on first read.
 */
public class IdentityStorage {
  private static final String PREFS_NAME = "gaia_identity";
  private static final String KEY_VALUE = "value";
  private static IdentityStorage instance;

  private final Context context;
  private final SharedPreferences prefs;

  private IdentityStorage(Context context) {
    this.context = context;
    this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
  }

  public static synchronized IdentityStorage getInstance(Context context) {
    if (instance == null) {
      // Prefers the application context so the long-lived singleton does not keep an activity.
      instance = new IdentityStorage(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }
    return instance;
  }

  /**
   * Synchronized so that two first reads cannot each build and store a different value.
   */
  public synchronized String readValue() {
    String value = prefs.getString(KEY_VALUE, null);
    if (StringUtils.isNullOrEmpty(value)) {
      // Seconds, a random word and the device id's hash, 12 bytes as 16 Base64 characters.
      byte[] bytes = new byte[12];
      System.arraycopy(ByteConverter.intToBytes((int) (System.currentTimeMillis() / 1000)), 0, bytes, 0, 4);
      System.arraycopy(ByteConverter.intToBytes(new SecureRandom().nextInt()), 0, bytes, 4, 4);
      System.arraycopy(ByteConverter.intToBytes(StringUtils.stringHash(DeviceInfo.getDeviceId(context))), 0, bytes, 8, 4);
      // Twelve bytes is a multiple of three, so the NO_WRAP encoding has no padding and no line
      // break.
      value = ByteCodec.encode(bytes, Base64.NO_WRAP);
      // commit writes synchronously, so the value is stored before it is returned.
      prefs.edit().putString(KEY_VALUE, value).commit();
    }
    return value;
  }
}
