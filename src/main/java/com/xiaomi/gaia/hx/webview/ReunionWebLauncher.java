/*
 * Opens a web view activity for a URL and reports the outcome to listeners held in static fields.
 * openWithListener and openWithWebListener store their listener, and the web variant also stores
 * the extras, before calling openWebView. Nothing clears these fields afterwards, so later calls
 * to open still notify the last stored listeners. getExtras and getWebViewListener let other code
 * read the stored values. applyClickableLinks turns the links in HTML text into spans that open
 * through the same path.
 */
package com.xiaomi.gaia.hx.webview;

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
import com.lanrelor.reunion.view.webview.BaseWebView;

import org.json.JSONObject;

public class ReunionWebLauncher {
    @Deprecated
    public static ReunionListener legacyListener;
    public static ReunionWebViewListener webViewListener;
    public static JSONObject extras;

    public static JSONObject getExtras() {
        return extras;
    }

    public static void applyClickableLinks(final Activity activity, TextView textView, String html, String colorName) {
        Spanned fromHtml = Html.fromHtml(html);
        // Links are rewritten only when fromHtml returns a SpannableStringBuilder. Otherwise the
        // TextView is left unchanged.
        if (fromHtml instanceof SpannableStringBuilder) {
            SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) fromHtml;
            int length = spannableStringBuilder.length();
            for (final Object span : spannableStringBuilder.getSpans(0, length, URLSpan.class)) {
                int spanStart = spannableStringBuilder.getSpanStart(span);
                int spanEnd = spannableStringBuilder.getSpanEnd(span);
                ((URLSpan) span).getURL();
                // The original URLSpan is removed so that its own click handling does not also
                // fire. The replacement span covers the same start and end.
                spannableStringBuilder.removeSpan(span);
                spannableStringBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        // The URL is read at click time from the captured original span, so it
                        // goes through open and reaches the stored listeners.
                        ReunionWebLauncher.open(activity, ((URLSpan) span).getURL());
                    }

                    @Override
                    public void updateDrawState(TextPaint textPaint) {
                        super.updateDrawState(textPaint);
                        // The color resource is looked up by name on every draw. The underline is
                        // turned off after the default link styling is applied.
                        textPaint.setColor(activity.getResources().getColor(RViewHelper.getColorIdByName(colorName)));
                        textPaint.setUnderlineText(false);
                    }
                }, spanStart, spanEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            textView.setText(spannableStringBuilder);
            // Without LinkMovementMethod, the TextView would not send clicks to the
            // ClickableSpans.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public static void open(Activity activity, String url) {
        openWebView(activity, url);
    }

    @Deprecated
    public static void openWithListener(Activity activity, String url, ReunionListener reunionListener) {
        // The listener stays in the static field after this call, so later opens report to it too.
        legacyListener = reunionListener;
        openWebView(activity, url);
    }

    public static void openWithWebListener(Activity activity, String url, ReunionWebViewListener reunionWebViewListener, JSONObject extraData) {
        webViewListener = reunionWebViewListener;
        // The extras are replaced on every call, even when extraData is null.
        extras = extraData;
        openWebView(activity, url);
    }

    public static ReunionWebViewListener getWebViewListener() {
        return webViewListener;
    }

    public static void openWebView(Activity activity, String url) {
        try {
            // A null activity or a blank URL is only logged, and no listener is told of the
            // failure.
            if (activity == null) {
                ReunionLog.error("openWebView fail, activity is null!");
            } else if (CommonUtil.isBlank(url)) {
                ReunionLog.error("openWebView fail, customUrl is null!");
            } else {
                Intent intent = new Intent(activity, BaseWebView.class);
                intent.putExtra("webViewUrl", url);
                activity.startActivity(intent);
                // The fade transition is applied right after startActivity so that it replaces the
                // default animation for this launch.
                activity.overridePendingTransition(RViewHelper.getAnimIdByName("bp_anim_fade_in"), RViewHelper.getAnimIdByName("bp_anim_fade_out"));
                // When both listeners are set, both get success, legacy first.
                if (legacyListener != null) {
                    legacyListener.onSuccess();
                }
                if (webViewListener != null) {
                    webViewListener.onSuccess();
                }
            }
        } catch (Exception e) {
            // Any exception thrown during the launch ends here. Each listener that is set gets the
            // same failure message, looked up by name in the activity's string resources.
            ReunionLog.printStackTrace(e);
            if (legacyListener != null) {
                legacyListener.onFailed(activity.getResources().getString(RViewHelper.getStringIdByName("bp_msg_error_open_failed")));
            }
            if (webViewListener != null) {
                webViewListener.onFailed(activity.getResources().getString(RViewHelper.getStringIdByName("bp_msg_error_open_failed")));
            }
        }
    }
}
