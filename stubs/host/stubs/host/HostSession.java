/*
 * The app host's session (stands in for the device and the player), run by AppHost inside
 * Robolectric. It starts the manifest's launcher activity, follows the activities the app starts,
 * then plays one line at a time:
 *   {"id":1,"cmd":"getAppInfo","params":{}}  bridge message to __callNative__
 *   closeSplash | getJSRes | page NAME [MESSAGE]  other page calls
 *   tap ID_NAME | back | wait MS  player actions
 * After each line it prints what the app sent to the page, a new toast, a showing dialog, the top
 * activity and its visible views. The main looper's clock follows real time, so delayed tasks run
 * when due.
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayDeque;
import java.util.Deque;

@RunWith(RobolectricTestRunner.class)
public class HostSession {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());
    private PageSide page;
    private int shownMessages = 0;
    private int shownToasts = 0;

    @Test
    public void play() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        page = new PageSide();
        catchUpClock();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            System.out.println("no launcher activity in the manifest");
            return;
        }
        start(launch);
        settle(10000, 3000);
        report();
        String script = System.getProperty("host.script");
        BufferedReader in = script == null
                ? new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))
                : Files.newBufferedReader(Paths.get(script), StandardCharsets.UTF_8);
        for (String line; !stack.isEmpty() && (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                act(line);
                settle(10000, 0);
            } catch (RuntimeException e) {
                report();
                System.out.println("app crashed: " + e + (e.getStackTrace().length > 0 ? " at " + e.getStackTrace()[0] : ""));
                return;
            }
            report();
        }
        System.out.println(stack.isEmpty() ? "no activity left" : "end of input");
    }

    private void act(String line) throws InterruptedException {
        String[] words = line.split("\\s+", 3);
        if (line.startsWith("{")) {
            sendToPage("__callNative__", line);
        } else if (words[0].equals("tap") && words.length > 1) {
            View v = findView(root(), words[1]);
            if (v == null) {
                System.out.println("no view " + words[1]);
            } else {
                v.performClick();
            }
        } else if (words[0].equals("back")) {
            Dialog d = dialog();
            KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
            if (d != null) {
                d.dispatchKeyEvent(down);
                d.dispatchKeyEvent(up);
            } else {
                top().dispatchKeyEvent(down);
                top().dispatchKeyEvent(up);
            }
        } else if (words[0].equals("wait") && words.length > 1) {
            Thread.sleep(Long.parseLong(words[1]));
        } else if (words[0].equals("page") && words.length > 1) {
            sendToPage(words[1], words.length > 2 ? words[2] : "");
        } else {
            sendToPage(words[0], line.substring(words[0].length()).trim());
        }
    }

    private void sendToPage(String name, String message) {
        if (!page.send(name, message)) {
            System.out.println("no page interface " + name);
        }
    }

    private void start(Intent intent) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent() != null ? intent.getComponent().getClassName()
                    : info.activityInfo.name).asSubclass(Activity.class);
        } catch (ClassNotFoundException | NullPointerException e) {
            // A device would hand this intent to another app; this host only prints it and leaves
            // the activity stack as it was.
            System.out.println("started outside the app: " + intent.getAction() + " " + intent.getData());
            return;
        }
        ActivityController<? extends Activity> prev = stack.peek();
        if (prev != null) {
            prev.pause();
        }
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        if (prev != null) {
            prev.stop();
        }
    }

    /** Starts what the top activity started, and closes finished activities. */
    private void follow() {
        Intent next;
        while (!stack.isEmpty() && (next = shadowOf(top()).getNextStartedActivity()) != null) {
            start(next);
        }
        boolean uncovered = false;
        for (ActivityController<? extends Activity> c : stack.toArray(new ActivityController[0])) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                if (c == stack.peek()) {
                    c.pause();
                    uncovered = true;
                }
                c.stop().destroy();
                stack.remove(c);
            }
        }
        if (uncovered && !stack.isEmpty()) {
            stack.peek().restart().resume();
        }
    }

    /** Runs the main looper with the clock following real time until nothing changes for 300 ms. */
    private void settle(long bound, long waitForDue) throws Exception {
        long begin = System.nanoTime() / 1000000;
        long quietSince = begin;
        int seen = -1;
        for (long now = begin; now - begin < bound; now = System.nanoTime() / 1000000) {
            catchUpClock();
            follow();
            Dialog d = dialog();
            int state = page.received.size() * 31 + ShadowToast.shownToastCount() * 7 + stack.size()
                    + (d == null ? 0 : d.hashCode());
            Duration due = looper.getNextScheduledTaskTime();
            boolean dueSoon = !due.isZero() && due.toMillis() - SystemClock.uptimeMillis() < waitForDue;
            if (state != seen) {
                seen = state;
                quietSince = now;
            } else if (now - quietSince >= 300 && !dueSoon) {
                return;
            }
            Thread.sleep(20);
        }
    }

    /** The looper's clock (SystemClock) catches up with real time, running the tasks that fall due. */
    private void catchUpClock() {
        long lag = Instant.now().toEpochMilli() - SystemClock.uptimeMillis();
        if (lag > 0) {
            looper.idleFor(Duration.ofMillis(lag));
        } else {
            looper.idle();
        }
    }

    private void report() {
        synchronized (page.received) {
            for (; shownMessages < page.received.size(); shownMessages++) {
                System.out.println("page <- " + shorten(page.received.get(shownMessages), 300));
            }
        }
        if (ShadowToast.shownToastCount() > shownToasts) {
            shownToasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog d = dialog();
        if (d != null) {
            System.out.println("dialog: " + list(d.getWindow().getDecorView()));
        }
        if (!stack.isEmpty()) {
            System.out.println("top: " + top().getClass().getName());
            System.out.println("views: " + list(top().getWindow().getDecorView()));
        }
    }

    private Activity top() {
        return stack.peek().get();
    }

    private Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private View root() {
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID || (v.getId() >>> 24) == 0) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static View findView(View v, String name) {
        if (name.equals(idName(v))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findView(((ViewGroup) v).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String list(View root) {
        StringBuilder out = views(root, new StringBuilder());
        return out.length() > 0 ? out.toString() : "(none)";
    }

    /** Visible views with an app id or a text: id names and texts only. */
    private static StringBuilder views(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        String name = idName(v);
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        boolean appId = name != null && !"android".equals(v.getResources().getResourcePackageName(v.getId()));
        if (appId || !text.isEmpty()) {
            out.append(out.length() > 0 ? ", " : "").append(name == null ? "" : name)
                    .append(text.isEmpty() ? "" : "=\"" + shorten(text, 60) + "\"");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                views(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    private static String shorten(String s, int max) {
        return s.length() <= max ? s : s.substring(0, max) + "... (" + s.length() + " chars)";
    }
}
