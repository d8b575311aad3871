/*
 * Checks each route by which the SDK opens a web page: page bridge commands, openWebView and
 * openCallCenter into BaseWebView, and clickable links in the privacy and permission dialogs. Each
 * route is observed as a started BaseWebView intent whose webViewUrl extra is compared with PAGE
 * plus a path. startedUrl pops that intent and asserts its target class. Listener answers go
 * through Heard into calls, so the order of answers is asserted as one string. The blank-url test
 * changes the shared AppInfo policy and restores it in a finally block.
 */
package com.lanrelor.reunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.helper.RViewHelper;
import com.lanrelor.reunion.view.webview.BaseWebView;
import com.lorretec.ddxy.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Agreement pages from the page, the web view (openWebView, openCallCenter) and the dialogs' links. */
@RunWith(RobolectricTestRunner.class)
public class AgreementPagesTest {
    /**
     * The configured agreement URLs are this base plus a path such as "policy" or "agreement".
     */
    static final String PAGE = "http://127.0.0.1:18099/page/";
    private final AppStart app = new AppStart();
    private final MainActivity activity = app.activity;
    private final List<String> calls = new ArrayList<>();
    private final AppStart.Heard heard = new AppStart.Heard(calls);

    @Test
    public void pageCommandsOpenTheConfigPagesAndAnswerTrue() throws Exception {
        // Each pair is a bridge command and the path under PAGE that it must open.
        String[][] pages = {{"showPrivacy", "policy"}, {"showUserArgeemnet", "agreement"},
                {"showShareSdkUrl", "share-sdk"}, {"showChildProtectUrl", "child-protect"}};
        for (String[] p : pages) {
            // The answer's params.value must be Boolean true. p[0] is passed as the message so a
            // failure names the command.
            assertEquals(p[0], true, app.page.call(p[0], "{}").getJSONObject("params").get("value"));
            assertEquals(p[0], PAGE + p[1], startedUrl(activity));
        }
    }

    @Test
    public void webViewLoadsRefreshesAndHeaderBackReturnsExtras() throws Exception {
        JSONObject extras = new JSONObject("{\"from\":\"game\"}");
        // openWebView answers success at once, before the web activity is built. The extras come
        // back only when the page is closed.
        ReunionSDK.openWebView(activity, PAGE + "notice", heard, extras);
        assertEquals("[success]", calls.toString());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The started intent is built into a real BaseWebView so that its WebView and header can
        // be driven.
        ActivityController<BaseWebView> web = Robolectric.buildActivity(BaseWebView.class, intent).setup();
        WebView view = web.get().findViewById(RViewHelper.getViewIdByName("rn_custom_wView"));
        assertEquals(PAGE + "notice", shadowOf(view).getLastLoadedUrl());
        // The title the chrome client receives is shown in the header.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "Notice");
        assertEquals("Notice", text(web.get(), "rn_custom_title"));
        assertEquals("刷新", text(web.get(), "rn_custom_btn_refresh"));
        // AppStart.tap moves the clock forward so the double-tap guard lets the refresh through.
        AppStart.tap(web.get().findViewById(RViewHelper.getViewIdByName("rn_custom_btn_refresh")));
        assertEquals(1, shadowOf(view).getReloadInvocations());
        // A page URL is loaded in the same view, while a tel: URL is handed out as an ACTION_VIEW
        // intent. Both return true.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, PAGE + "next"));
        assertEquals(PAGE + "next", shadowOf(view).getLastLoadedUrl());
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tel:10086"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(web.get()).getNextStartedActivity().getAction());
        // With history, the system back key goes back inside the page and the activity stays open.
        // Only the header back button finishes it and answers back with the extras.
        shadowOf(view).setCanGoBack(true);
        web.get().onBackPressed();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(web.get().isFinishing());
        AppStart.tap(web.get().findViewById(RViewHelper.getViewIdByName("rn_custom_btn_back")));
        assertTrue(web.get().isFinishing());
        assertEquals("[success, back {\"from\":\"game\"}]", calls.toString());
    }

    @Test
    public void callCenterOpensItsPageAndLeavesTheLastWebListenerAlone() throws Exception {
        // A first web view registers heard. The call center has its own tagged listener and
        // answers "center success". Closing the call center page adds no back answer to either
        // listener.
        ReunionSDK.openWebView(activity, PAGE + "notice", heard, null);
        shadowOf(activity).getNextStartedActivity();
        ReunionSDK.openCallCenter(activity, PAGE + "service", new AppStart.Heard(calls, "center "));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PAGE + "service", intent.getStringExtra("webViewUrl"));
        BaseWebView web = Robolectric.buildActivity(BaseWebView.class, intent).setup().get();
        AppStart.tap(web.findViewById(RViewHelper.getViewIdByName("rn_custom_btn_back")));
        assertTrue(web.isFinishing());
        assertEquals("[success, center success]", calls.toString());
    }

    @Test
    public void blankUrlIsRefusedWithoutAnswer() throws Exception {
        // A blank URL and an empty URL start nothing and answer neither callback.
        ReunionSDK.openWebView(activity, " ", heard, null);
        ReunionSDK.openCallCenter(activity, "", new AppStart.Heard(calls, "center "));
        String policy = AppInfoHelper.getAppInfo().getPolicy();
        // The empty policy makes showPrivacy get no page answer. The finally block puts the
        // configured URL back for the following tests.
        AppInfoHelper.getAppInfo().setPolicy("");
        try {
            assertNull(app.page.call("showPrivacy", "{}"));
        } finally {
            AppInfoHelper.getAppInfo().setPolicy(policy);
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("[]", calls.toString());
    }

    @Test
    public void dialogLinksOpenTheirPages() throws Exception {
        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("《用户服务协议》", PAGE + "agreement");
        expected.put("《隐私政策》", PAGE + "policy");
        expected.put("《儿童隐私保护指引》", PAGE + "child-protect");
        expected.put("《第三方信息共享清单》", PAGE + "share-sdk");
        // A web view is opened first so a listener is registered. calls is then cleared so that
        // only the dialogs' answers are checked, and none are expected from tapping links.
        ReunionSDK.openWebView(activity, PAGE + "notice", heard, null);
        shadowOf(activity).getNextStartedActivity();
        calls.clear();

        ReunionSDK.openPrivacy(activity, heard);
        assertEquals(expected, links("rn_privacy_tv_tips"));
        assertEquals(expected, links("rn_privacy_tv_tips2"));

        // The permission dialog names the service agreement differently but links the same URL, so
        // the entry moves to the new key.
        expected.put("《用户协议》", expected.remove("《用户服务协议》"));
        ReunionSDK.openPermission(activity, heard);
        // Equal sizes plus containsAll mean the dialog has exactly the expected links.
        assertEquals(expected.keySet().size(), links("rn_permission_tv_tips2").size());
        assertTrue(expected.entrySet().containsAll(links("rn_permission_tv_tips2").entrySet()));

        // checkPrivacy shows a privacy dialog again, and its tips text must hold four expected
        // links.
        ReunionSDK.checkPrivacy(activity, heard);
        assertTrue(expected.entrySet().containsAll(links("rn_privacy_tv_tips").entrySet()));
        assertEquals(4, links("rn_privacy_tv_tips").size());
        assertEquals("[]", calls.toString());
    }

    /** Taps every link of the latest dialog's text view: link text → the page it opened. */
    private Map<String, String> links(String textViewName) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView view = dialog.findViewById(RViewHelper.getViewIdByName(textViewName));
        Spanned text = (Spanned) view.getText();
        Map<String, String> opened = new LinkedHashMap<>();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            // Each click starts one activity, and startedUrl pops it at once so the next click is
            // read from its own intent.
            span.onClick(view);
            opened.put(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString(), startedUrl(activity));
        }
        return opened;
    }

    private static String startedUrl(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Every route must open BaseWebView, not just any activity with the extra.
        assertEquals(BaseWebView.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("webViewUrl");
    }

    private static String text(Activity activity, String name) {
        return ((TextView) activity.findViewById(RViewHelper.getViewIdByName(name))).getText().toString();
    }
}
