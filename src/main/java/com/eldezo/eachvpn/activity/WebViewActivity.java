package com.eldezo.eachvpn.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldezo.eachvpn.R;

/**
 * Shows a web page whose title and url come from the launching intent's "title" and "url" extras.
 * A back button closes the screen. onCreate binds views, then loadPageFromIntent sets the title
 * and configures the WebView, which loads the url. Links with an http or https scheme load inside
 * the same WebView. Chrome events go to a WebViewChromeClient built with this activity.
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView = null;
    private String url = "";
    private TextView titleTextView = null;
    /**
     * Package-private, unlike the other views, so other classes in this package can reach it.
     */
    ProgressBar progressBar = null;

    private void initViews() {
        webView = findViewById(R.id.web_view);
        titleTextView = findViewById(R.id.title_text_view);
        progressBar = findViewById(R.id.web_progress_bar);

        View backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
    }

    private void loadPageFromIntent() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        // A missing or empty title or url returns early, leaving the WebView unconfigured and
        // blank.
        if (title == null || title.equals("") || url == null || url.equals("")) {
            return;
        }

        titleTextView.setText(title);
        configureWebView();
    }

    private void configureWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Sets an 8 MiB (8,388,608 bytes) app cache limit, though the app cache is switched off
        // two lines below.
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setBuiltInZoomControls(false);
        // This later call replaces LOAD_DEFAULT, so cached content is used before the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links are loaded in this WebView; any other scheme gets the
                // default handling.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
        webView.setWebChromeClient(chromeClient);
    }

    /**
     * Created when the activity is constructed, before onCreate, so configureWebView always finds
     * it set.
     */
    private WebChromeClient chromeClient = new WebViewChromeClient(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initViews();
        loadPageFromIntent();
    }

}
