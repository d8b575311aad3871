package com.xiaomi.gaia.hx.identity;

import android.util.Base64;

import com.xiaomi.gaia.hx.util.ByteCodec;
import com.xiaomi.gaia.hx.util.StringCodec;

public class Encoder
{
  public String encodeString(String input) {
    return StringCodec.encode(input);
  }

  public String encodeBytes(byte[] bytes) {

      // ByteCodec with NO_WRAP runs first, and StringCodec then encodes its output.
      String result = ByteCodec.encode(bytes, Base64.NO_WRAP);

    return StringCodec.encode(result);
  }


  public String decodeString(String input) {
    return StringCodec.decode(input);
  }
}
