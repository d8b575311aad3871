/*
 * Inits the SDK once, then sends the four ReunionSDK share calls and the mini adapter's share,
 * collecting listener answers in calls. Well-formed shares on the inited channel produce no answer
 * at all. The mini adapter answers "success" once per call. Missing fields never reach a channel:
 * each bad call gives three answers, a generic "request fail", the method's fail name, and a
 * message naming the field.
 */
package com.lanrelor.reunion;

import static org.junit.Assert.assertEquals;

import com.lanrelor.reunion.apiadapter.AdapterFactoryRegistry;
import com.lanrelor.reunion.apiadapter.IUserAdapter;
import com.lanrelor.reunion.core.constant.ShareType;
import com.lanrelor.reunion.core.constant.ShareWay;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Share through the SDK once the app has inited it (xiaomi channel), and on the mini channel's adapter. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * The share targets, as ShareWay ints, given to every call that takes a list of ways.
     */
    private static final List<Integer> WAYS = Arrays.asList(ShareWay.WECHAT_FRIEND, ShareWay.QQ_FRIEND);
    private final AppStart app = new AppStart();
    private final List<String> calls = new ArrayList<>();
    private final AppStart.Heard heard = new AppStart.Heard(calls);

    @Before
    public void start() throws Exception {
        // The guard makes only the first test in the process run init; later tests reuse the SDK
        // it inited.
        if (!ReunionSDK.isSdkInited()) {
            app.init();
        }
    }

    @Test
    public void shareOnBothChannelsAsTheirAdaptersAnswer() throws Exception {
        ReunionSDK.shareWord(app.activity, heard, true, WAYS, "Come and play");
        ReunionSDK.shareImg(app.activity, heard, false, WAYS, "/sdcard/shot.png");
        // A null ways list with a real path is not rejected, which the empty calls below confirm.
        ReunionSDK.shareImgText(app.activity, heard, false, null, "/sdcard/shot.png", "My score");
        ReunionSDK.shareUrl(app.activity, heard, WAYS, "Invite", "http://127.0.0.1:18099/page/invite", null, null);
        assertEquals("xiaomi takes every share without an answer", "[]", calls.toString());
        IUserAdapter mini = AdapterFactoryRegistry.get("mini").adtUser();
        // WORD, IMAGE and URL each get one "success" from the mini adapter, giving three entries.
        for (ShareType type : new ShareType[] {ShareType.WORD, ShareType.IMAGE, ShareType.URL}) {
            mini.share(app.activity, heard, type, new JSONObject("{\"content\":\"Come and play\"}"));
        }
        assertEquals("[success, success, success]", calls.toString());
    }

    @Test
    public void missingFieldsReachTheListener() {
        // A single space counts as missing, like "", so shareWord fails. Five bad calls at three
        // answers each give fifteen entries.
        ReunionSDK.shareWord(app.activity, heard, true, WAYS, " ");
        ReunionSDK.shareImg(app.activity, heard, true, WAYS, "");
        // Here imgPath is null while the text is present, and the message names imgPath.
        ReunionSDK.shareImgText(app.activity, heard, true, WAYS, null, "My score");
        ReunionSDK.shareUrl(app.activity, heard, WAYS, "", "http://127.0.0.1:18099/page/invite", null, null);
        // The title passes, so the null url is the field reported.
        ReunionSDK.shareUrl(app.activity, heard, WAYS, "Invite", null, null, null);
        assertEquals("[request fail, shareWord fail, content can not be null!, "
                + "request fail, shareImg fail, imgPath can not be null!, "
                + "request fail, shareImgText fail, imgPath can not be null!, "
                + "request fail, shareUrl fail, title can not be null!, "
                + "request fail, shareUrl fail, url can not be null!]", calls.toString());
    }
}
