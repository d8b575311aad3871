/*
 * Delegates string decoding to StringCodec.decode, returning its result unchanged.
 */
package com.xiaomi.gaia.hx.identity;

import com.xiaomi.gaia.hx.util.StringCodec;

public class Decoder
{
  public String decodeString(String input) {
    return StringCodec.decode(input);
  }
}
