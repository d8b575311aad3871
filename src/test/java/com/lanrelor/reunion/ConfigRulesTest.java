/*
 * Checks which channel config file the SDK reads and how it behaves when the config names a
 * channel that has no adapters. A Robolectric shadow replaces the instrumented
 * ConfigLoader.loadChannelConfig so that the app starts on a "nochannel" config. Setting the
 * static shipped flag makes the shadow call the real method instead. Tests that change the static
 * SDKConfig file names, the flag or AppInfoHelper's config restore them in finally.
 */
package com.lanrelor.reunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lanrelor.reunion.apiadapter.AdapterFactoryRegistry;
import com.lanrelor.reunion.core.bean.cache.SdkConfig;
import com.lanrelor.reunion.core.config.SDKConfig;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.helper.CertificateHelper;
import com.lanrelor.reunion.core.helper.ConfigLoader;
import com.lorretec.ddxy.MainActivity;
import com.mirarix.ydxz.BokeSplashActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** Which config file the SDK reads, and a config whose channel has no adapters. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ConfigRulesTest.UnknownChannelConfig.class, instrumentedPackages = "com.xiaomi.gaia.hx.reunion")
public class ConfigRulesTest {

    /** The app starts on a config naming a channel without adapters; tests then read the shipped one. */
    @Implements(com.xiaomi.gaia.hx.reunion.ConfigLoader.class)
    public static class UnknownChannelConfig {
        /**
         * The flag is false by default, so each test's startup load sees the nochannel config.
         */
        static boolean shipped;

        @Implementation
        protected static JSONObject loadChannelConfig(Context context) throws JSONException {
            // Shadow.directlyOn calls the real instrumented method, bypassing this shadow.
            // Otherwise the config comes from MiniChannelTest.withChannel for "nochannel".
            return shipped ? Shadow.directlyOn(com.xiaomi.gaia.hx.reunion.ConfigLoader.class, "loadChannelConfig",
                ClassParameter.from(Context.class, context)) : MiniChannelTest.withChannel(context, "nochannel");
        }
    }

    @Test
    public void unknownChannelLeavesSdkWithoutAdaptersButSplashGoesOn() {
        // No adapter factory is registered under that name and none is active, yet the splash
        // still starts MainActivity.
        assertNull(AdapterFactoryRegistry.get("nochannel"));
        assertNull(ReunionSDK.getAdapterFactory());
        BokeSplashActivity splash = Robolectric.buildActivity(BokeSplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void plainConfigIsReadBeforeEncrypted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow now returns the real shipped channel config while the file-name rules are
        // checked.
        UnknownChannelConfig.shipped = true;
        try {
            // without keyInfo (hidden, not shipped): the plain reunion_channel.json
            assertEquals("xiaomi", channelName(ConfigLoader.loadServerConfig(app)));
            // keyInfo naming both files: the plain one wins
            SDKConfig.configFileName = "reunion_channel.json";
            SDKConfig.encryptConfigFileName = "game/https/resource/default.res.json";
            assertEquals("xiaomi", channelName(ConfigLoader.loadServerConfig(app)));
            // no plain file: the encrypted one is read (no dec_key, so nothing is decrypted)
            SDKConfig.configFileName = "absent.json";
            // The expected value is readConfigString's raw result parsed as JSON. Equality shows
            // that loadServerConfig returned that file's content unchanged.
            assertEquals(new JSONObject(ConfigLoader.readConfigString(app, SDKConfig.encryptConfigFileName, false))
                .toString(), ConfigLoader.loadServerConfig(app).toString());
        } finally {
            SDKConfig.configFileName = null;
            SDKConfig.encryptConfigFileName = null;
            UnknownChannelConfig.shipped = false;
        }
    }

    @Test
    public void noConfigMeansNoCertificate() {
        Application app = RuntimeEnvironment.getApplication();
        // An empty config gives no certificate: loadCertificate returns an empty string. The
        // finally block re-inits AppInfo from the loaded config.
        AppInfoHelper.initAppInfo(new JSONObject());
        try {
            assertEquals("", CertificateHelper.loadCertificate(app));
        } finally {
            AppInfoHelper.initAppInfo(app, ConfigLoader.loadServerConfig(app));
        }
    }

    @Test
    public void loadedConfigSurvivesJavaSerialization() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The current SdkConfig makes a round trip through Java serialization. The channel params
        // and the second permission config must survive it.
        new ObjectOutputStream(bytes).writeObject(AppInfoHelper.getAppInfo());
        SdkConfig copy = (SdkConfig) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("{}", copy.getChannelParams().toString());
        assertEquals("Phone state", copy.getAppPermissionConfigs().get(1).getName());
    }

    private static String channelName(JSONObject config) {
        return config.optJSONObject("channel").optString("channelName");
    }
}
