/*
 * Stand-in for the game page (the Egret web game the engine would load): it sends the page's calls
 * through the engine stand-in and keeps what the app sends back. Used by the app host and the tests.
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import org.egret.egretnativeandroid.EgretNativeAndroid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PageSide implements EgretNativeAndroid.PagePlayer {
    /** What the app sent to the page, as "name message", in order. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private int lastId = 0;

    public PageSide() {
        EgretNativeAndroid.pagePlayer = this;
    }

    @Override
    public void onPageCall(String name, String message) {
        received.add(name + " " + message);
    }

    /** False when no page is running or the app has no interface of that name. */
    public boolean send(String name, String message) {
        EgretNativeAndroid engine = EgretNativeAndroid.current();
        return engine != null && engine.callFromPage(name, message);
    }

    /** Sends a bridge command and waits (at most 5 s) for its __nativeCallback__; null if none came. */
    public JSONObject call(String cmd, String params) throws InterruptedException {
        int id = ++lastId;
        send("__callNative__", "{\"id\":" + id + ",\"cmd\":\"" + cmd + "\",\"params\":" + params + "}");
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (received) {
                for (String m : received) {
                    if (m.startsWith("__nativeCallback__ ")) {
                        JSONObject answer = JSONObject.parseObject(m.substring(19));
                        if (answer.getIntValue("id") == id) {
                            return answer;
                        }
                    }
                }
            }
            Thread.sleep(10);
        }
        return null;
    }
}
