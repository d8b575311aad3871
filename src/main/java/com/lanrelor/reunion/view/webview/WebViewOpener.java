/*
 * Opens web pages in BaseWebView and turns HTML links in a TextView into taps that do the same.
 * Both open overloads store their callbacks in static fields before calling startWebView.
 * startWebView checks the activity and URL, starts BaseWebView with the URL as the webViewUrl
 * extra and a fade transition, and reports success or failure to whichever listener is stored.
 * linkifyText replaces each URL span of the parsed HTML with a clickable span that opens its href
 * this way, drawn in a named colour without underline.
 */
package com.lanrelor.reunion.view.webview;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.lanrelor.reunion.core.helper.RViewHelper;
import com.lanrelor.reunion.core.listener.ReunionListener;
import com.lanrelor.reunion.core.listener.ReunionWebViewListener;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONObject;

/**
 * Both listener fields and the extras are static. Each open overload sets its own listener and
 * clears the other one, and a link tap clears both, so startWebView notifies only the listener of
 * the page being opened.
 */
public class WebViewOpener {

    /**
     * Read by BaseWebView when its back button is pressed.
     */
    private static ReunionWebViewListener webViewListener;
    /**
     * Set only by the non-deprecated open; the deprecated overload leaves the previous value in
     * place.
     */
    private static JSONObject extras;
    @Deprecated
    private static ReunionListener listener;

    public static ReunionWebViewListener getWebViewListener() {
        return webViewListener;
    }

    public static JSONObject getExtras() {
        return extras;
    }

    @Deprecated
    public static void open(Activity activity, String url, ReunionListener listener) {
        WebViewOpener.listener = listener;
        WebViewOpener.webViewListener = null;
        startWebView(activity, url);
    }

    public static void open(Activity activity, String url, ReunionWebViewListener webViewListener, JSONObject extras) {
        WebViewOpener.webViewListener = webViewListener;
        WebViewOpener.extras = extras;
        WebViewOpener.listener = null;
        startWebView(activity, url);
    }

    /**
     * A null activity or blank URL is logged and returns without calling either listener. Success
     * is reported as soon as startActivity returns, before the page itself loads.
     */
    private static void startWebView(Activity activity, String customUrl) {
        try {
            if (activity == null) {
                ReunionLog.error("openWebView fail, activity is null!");
                return;
            }
            if (CommonUtil.isBlank(customUrl)) {
                ReunionLog.error("openWebView fail, customUrl is null!");
                return;
            }
            Intent intent = new Intent(activity, BaseWebView.class);
            intent.putExtra("webViewUrl", customUrl);
            activity.startActivity(intent);
            // Animation ids are looked up by name at run time through RViewHelper.
            activity.overridePendingTransition(RViewHelper.getAnimIdByName("bp_anim_fade_in"), RViewHelper.getAnimIdByName("bp_anim_fade_out"));
            if (listener != null) {
                listener.onSuccess();
            }
            if (webViewListener != null) {
                webViewListener.onSuccess();
            }
        } catch (Exception e) {
            // On an exception, the stored listener receives the localized open-failed message; a
            // null activity never reaches here because that case returns early.
            ReunionLog.printStackTrace(e);
            if (listener != null) {
                listener.onFailed(activity.getResources().getString(RViewHelper.getStringIdByName("bp_msg_error_open_failed")));
            }
            if (webViewListener != null) {
                webViewListener.onFailed(activity.getResources().getString(RViewHelper.getStringIdByName("bp_msg_error_open_failed")));
            }
        }
    }

    /**
     * 拦截处理内链URL，之后在webView内部打开
     */
    public static void linkifyText(final Activity activity, TextView textView, String text, final String colorName) {
        // Html.fromHtml turns anchor tags into URLSpans; if the result is not a
        // SpannableStringBuilder, the TextView is left unchanged.
        Spanned html = Html.fromHtml(text);
        if (html instanceof SpannableStringBuilder) {
            SpannableStringBuilder spannable = (SpannableStringBuilder) html;
            int length = spannable.length();
            URLSpan[] spans = spannable.getSpans(0, length, URLSpan.class);
            for (final URLSpan span : spans) {
                // Start and end are read before removeSpan, because a detached span no longer
                // reports its position.
                final int start = spannable.getSpanStart(span);
                final int end = spannable.getSpanEnd(span);
                spannable.removeSpan(span);
                // INCLUSIVE_EXCLUSIVE means text inserted at the start joins the link, while text
                // inserted at the end does not.
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Clicks go through startWebView, so a blank href is only logged. No
                        // caller's listener belongs to a link page, so both are cleared first.
                        listener = null;
                        webViewListener = null;
                        startWebView(activity, span.getURL());
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // The colour is looked up by resource name on each draw, and the underline
                        // is turned off.
                        ds.setColor(activity.getResources().getColor(RViewHelper.getColorIdByName(colorName)));
                        ds.setUnderlineText(false);
                    }
                }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            textView.setText(spannable);
            // LinkMovementMethod routes taps on the text to the ClickableSpan.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
