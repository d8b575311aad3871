/*
 * Asks the page commands for the app's shipped asset trees. getNativeRes answers the resource tree
 * as deflated, MIME Base64 text. getSingleNativeRes answers the tree root for a shipped file and
 * "" otherwise. getJSRes answers the js tree through a separate getJSResReturn message on the main
 * looper.
 */
package com.lorretec.ddxy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.lanrelor.reunion.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Base64;
import java.util.zip.InflaterInputStream;

import stubs.host.PageSide;

/** The page asks for the asset trees it may load from the app (game/https/resource and game/https/js). */
@RunWith(RobolectricTestRunner.class)
public class ResourceJobsTest {
    /**
     * Each test gets its own AppStart, and keeps only its page side.
     */
    private final PageSide page = new AppStart().page;

    @Test
    public void getNativeResListsResourceTreeZlibBase64() throws Exception {
        String value = page.call("getNativeRes", "{}").getJSONObject("params").getString("value");
        // The value is MIME-decoded first, which tolerates line breaks, and then inflated as a
        // zlib stream.
        InputStream in = new InflaterInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(value)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0; ) {
            out.write(b);
        }
        // Both sides are parsed before comparing, so key order in the answer does not matter.
        assertEquals(JSONObject.parseObject("{\"root\":\"https://resource/\",\"files\":"
                + "{\"default.res.json\":1,\"default.thm.json\":1}}"), JSONObject.parseObject(out.toString("UTF-8")));
    }

    @Test
    public void getSingleNativeResAnswersRootOnlyForShippedFile() throws Exception {
        assertEquals("https://resource/", page.call("getSingleNativeRes", "{\"url\":\"default.thm.json\"}")
                .getJSONObject("params").getString("value"));
        assertEquals("", page.call("getSingleNativeRes", "{\"url\":\"none.json\"}")
                .getJSONObject("params").getString("value"));
    }

    @Test
    public void getJSResAnswersJsTreeByItsOwnCall() throws Exception {
        // There is no direct answer. The reply comes as a separate message once the main looper
        // runs, so the test idles before reading received.
        page.send("getJSRes", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("getJSResReturn {\"root\":\"https://js/\",\"files\":{\"main.min.js\":1}}", page.received.get(0));
    }
}
