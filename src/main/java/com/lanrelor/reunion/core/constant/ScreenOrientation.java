/*
 * Integer codes for screen orientation: 1 for landscape and 2 for portrait.
 */
package com.lanrelor.reunion.core.constant;

public class ScreenOrientation {
    /** 横屏 */
    public static final int LAND = 1;

    /** 竖屏 */
    public static final int PORT = 2;
}
