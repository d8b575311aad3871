/*
 * Declares an empty public class with no fields or methods.
 */
package com.xiaomi.gaia.secure;

public class Marker {
}
