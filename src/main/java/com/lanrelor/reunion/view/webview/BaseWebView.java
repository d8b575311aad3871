/*
 * Activity that shows a web page in a WebView under a title bar, taking the URL from the intent
 * extra webViewUrl. The bar's text follows the page title, a refresh button reloads the page, and
 * a back button closes the screen. After closing, that back button passes WebViewOpener's stored
 * extras to its stored listener. http and https links load inside the view, while any other scheme
 * goes to the system as an ACTION_VIEW intent. The hardware back key steps through page history
 * before closing and does not call that listener.
 */
package com.lanrelor.reunion.view.webview;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.lanrelor.reunion.activity.BaseActivity;
import com.lanrelor.reunion.core.helper.RViewHelper;
import com.lanrelor.reunion.utils.ButtonUtils;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

public class BaseWebView extends BaseActivity {


    private WebView webView;

    private Button backButton;
    private TextView titleView;
    private Button refreshButton;

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RViewHelper.getLayoutIdByName("rn_custom_activity"));
        // May be null or blank, in which case initViews loads nothing and the view stays empty.
        url = getIntent().getStringExtra("webViewUrl");

        // initViews must run first, because bindListeners uses the buttons it finds.
        initViews();
        bindListeners();
    }

    private void initViews() {
        backButton = findViewByName("rn_custom_btn_back");
        titleView = findViewByName("rn_custom_title");
        refreshButton = findViewByName("rn_custom_btn_refresh");
        webView = findViewByName("rn_custom_wView");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning false lets the WebView handle a blank URL itself.
                if (CommonUtil.isBlank(url)) {
                    return false;
                }
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // Loading the URL explicitly and returning true keeps http and https
                    // navigation in this view.
                    view.loadUrl(url);
                    return true;
                } else {
                    // non-http schemes are handed to the system
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        BaseWebView.this.startActivity(intent);
                    } catch (Exception e) {
                        ReunionLog.printStackTrace(e);
                        // If the launch throws, returning false hands the URL back to the WebView.
                        return false;
                    }
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleView.setText(title);
            }
        });

        // JavaScript is switched on before the first load is queued.
        webView.getSettings().setJavaScriptEnabled(true);
        if (!CommonUtil.isBlank(url)) {
            webView.loadUrl(url);
        }
        webView.getSettings().setDomStorageEnabled(true);
    }

    private void bindListeners() {
        ClickHandler clickHandler = new ClickHandler();
        backButton.setOnClickListener(clickHandler);
        refreshButton.setOnClickListener(clickHandler);
    }

    @Override
    public void onBackPressed() {
        // Walks the page history first and closes only when none is left; unlike the title-bar
        // back button, it does not notify the listener.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            this.finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private class ClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();

            //防止多次点击
            if (ButtonUtils.isFastDoubleClick(viewId)) {
                return;
            }

            if (backButton.getId() == viewId) {
                // The screen is closed before the listener hears onBack, and the listener and
                // extras are the statics last set through WebViewOpener.
                finish();
                if (WebViewOpener.getWebViewListener() != null) {
                    WebViewOpener.getWebViewListener().onBack(WebViewOpener.getExtras());
                }
            } else if (refreshButton.getId() == viewId) {
                // Reloads the current page, which is not necessarily the start URL.
                webView.reload();
            }
        }
    }
}
