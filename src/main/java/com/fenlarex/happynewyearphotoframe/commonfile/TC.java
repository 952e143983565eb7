/*
 * Opens a fixed web page in a WebView with JavaScript and automatic image loading turned on.
 * MyBrowser loads each requested URL into the same view and returns true, so followed links stay
 * inside this screen.
 */
package com.fenlarex.happynewyearphotoframe.commonfile;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenlarex.happynewyearphotoframe.R;

public class TC extends RootActivity {

    WebView webViewTc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tc);

        webViewTc = findViewById(R.id.webViewTc);

        webViewTc.setWebViewClient(new MyBrowser());
        webViewTc.getSettings().setLoadsImagesAutomatically(true);
        webViewTc.getSettings().setJavaScriptEnabled(true);
        webViewTc.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webViewTc.loadUrl("https://apps.example/home");
    }
    // Manages the behavior when URLs are loaded
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true marks the navigation as handled here, after the URL has already been
            // loaded into this view.
            view.loadUrl(url);
            return true;
        }
    }
}
