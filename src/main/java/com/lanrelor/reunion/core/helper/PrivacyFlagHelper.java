/*
 * Holds two privacy-agreement flags that are loaded from storage once, at class initialization.
 * agreePrivacy sets both to 1, in memory and in storage.
 */
package com.lanrelor.reunion.core.helper;

import com.lanrelor.reunion.utils.ActivityUtil;

public class PrivacyFlagHelper {
    private static int privacyFlag2;
    private static int privacyFlag3;

    static {
        loadPrivacyFlags();
    }

    private static void loadPrivacyFlags() {
        privacyFlag2 = ActivityUtil.getInt("reunionPrivacyFlag2", 0);
        privacyFlag3 = ActivityUtil.getInt("reunionPrivacyFlag3", 0);
    }

    public static void agreePrivacy() {
        privacyFlag2 = 1;
        privacyFlag3 = 1;
        ActivityUtil.putValue("reunionPrivacyFlag2", 1);
        ActivityUtil.putValue("reunionPrivacyFlag3", privacyFlag3);
    }

    public static boolean isPrivacyFlag3Agreed() {
        // Both checks read only the in-memory copies, so values written to storage after class
        // init are not seen.
        return 1 == privacyFlag3;
    }

    public static boolean isPrivacyFlag2Agreed() {
        return 1 == privacyFlag2;
    }
}
