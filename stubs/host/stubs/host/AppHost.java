/*
 * App host (stands in for the device): runs the app under Robolectric. The session runs as a JUnit
 * class so that Robolectric's sandbox hosts it. Usage: AppHost [script-file], or -Dhost.script=file;
 * without a file the lines come from stdin. See HostSession for the lines.
 */
package stubs.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class AppHost {
    private static volatile boolean ended = false;

    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("host.script", args[0]);
        }
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            if (!ended) {
                System.out.println("app exited");
            }
        }));
        Result result = JUnitCore.runClasses(HostSession.class);
        for (Failure f : result.getFailures()) {
            System.out.println("host failed: " + f.getTrace());
        }
        ended = true;
        System.out.println("host ended");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
