/*
 * The app as the device hosts it, for the app host and the tests: the manifest's application
 * (BokeApplication) on a signed package, with the publisher's servers standing in on this machine
 * (StubServer) and the settings that point the SDK's event collector and the account/order API at
 * them. Named by src/test/resources/robolectric.properties.
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.lorretec.ddxy.sdk.SDKBase;
import com.lorretec.ddxy.sdk.SDKLifeMgr;
import com.mirarix.ydxz.BokeApplication;
import com.mirarix.ydxz.stubs.StubServer;
import com.xiaomi.gaia.hx.config.ApiEndpoints;
import com.xiaomi.gaia.server.api.AccountApi;

import java.io.IOException;
import java.io.UncheckedIOException;

public class HostedApp extends BokeApplication {
    public static StubServer server;
    private static boolean started;

    @Override
    public void onCreate() {
        try {
            if (server == null) {
                server = new StubServer().start();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty(ApiEndpoints.COLLECTOR_URL_PROPERTY, server.url() + "/collect");
        System.setProperty(AccountApi.SERVER_URL_PROPERTY, server.url());
        PackageInfo info = shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName());
        // A device reports the certificate the package was actually signed with; here every run
        // gets this one fixed signature instead.
        info.signatures = new Signature[] {new Signature("3082010a0282010100c0ffee")};
        if (started) {
            // A new process on a device: the SDK of the last run no longer gets the lifecycle calls.
            SDKLifeMgr.getInstance().unregister(SDKBase.getInstance());
        }
        started = true;
        super.onCreate();
    }
}
