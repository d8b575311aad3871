/*
 * A single shared entry point that passes config setup and lookups straight to the CipherHelper
 * singleton. loadConfig hands it the stream, and getConfig asks it for a key with a fallback
 * value.
 */
package com.xiaomi.gaia.hx.facade;

import com.xiaomi.gaia.secure.cipher.CipherHelper;

import java.io.InputStream;

public class ConfigFacade {

    public static ConfigFacade getInstance() {
        return SingletonHolder.getInstance();
    }

    public String getConfig(String key, String defaultValue) {
        return CipherHelper.getInstance().decrypt(key, defaultValue);
    }

    public void loadConfig(InputStream stream) {
        CipherHelper.getInstance().init(stream);
    }

    public static class SingletonHolder {
        /**
         * Built when SingletonHolder is first loaded, which the JVM does on the first getInstance
         * call without extra locking.
         */
        public static final ConfigFacade instance = new ConfigFacade();

        public static ConfigFacade getInstance() {
            return instance;
        }
    }
}
