/*
 * A RelativeLayout that inflates a web-view layout with close, reload, back and forward buttons
 * and sends their clicks to the embedded WebView. The URL given to the constructor is only stored;
 * nothing loads until setUrl is called. Closing hides the keyboard, puts the hosting activity back
 * into sticky immersive fullscreen, hides this view and shows the shared ad view again.
 */
package com.tm.bottakurikorea;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

public class WebDisplayVew extends RelativeLayout implements View.OnClickListener {

    private WebView m_uiWebView;

    private String m_strWebPath = "";

    public WebDisplayVew(Context context, String strWebPath) {
        super(context);
        m_strWebPath = strWebPath;

        LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's children are added to this view and v is this view
        // itself.
        View v = inflater.inflate(R.layout.view_webview, this, true);

        initViews(v);
    }

    public void setUrl(String _url) {
        this.m_strWebPath = _url;
        // Each call turns JavaScript on, starts the load and installs a fresh WebViewClient, which
        // keeps link navigation inside this WebView.
        this.m_uiWebView.getSettings().setJavaScriptEnabled(true);
        this.m_uiWebView.loadUrl(this.m_strWebPath);
        this.m_uiWebView.setWebViewClient(new WebViewClient());
    }

    private void initViews(View v) {
        this.m_uiWebView = v.findViewById(R.id.wvw_contents);
        Button btnClose = v.findViewById(R.id.btn_close);
        Button btnReload = v.findViewById(R.id.btn_reload);
        Button btnPrev = v.findViewById(R.id.btn_prev);
        Button btnNext = v.findViewById(R.id.btn_next);

        btnClose.setOnClickListener(this);
        btnReload.setOnClickListener(this);
        btnPrev.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View _v) {
        switch(_v.getId()) {
            case R.id.btn_close:
                procClose();
                break;
            case R.id.btn_reload:
                procReload();
                break;
            case R.id.btn_prev:
                procPrev();
                break;
            case R.id.btn_next:
                procNext();
                break;
            default:
                break;
        }
    }

    private void procClose() {
        // The web view's context must be an Activity, so this view has to be built with an
        // Activity context or the cast fails.
        Activity activity = (Activity)this.m_uiWebView.getContext();
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.m_uiWebView.getWindowToken(), 0);
        // These flags hide the status and navigation bars again while keeping the layout stable.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                WebView.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | WebView.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | WebView.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | WebView.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | WebView.SYSTEM_UI_FLAG_FULLSCREEN
                        | WebView.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
        this.setVisibility(View.GONE);
        // AppActivity.adView may be null, so it is shown only when present.
        if(AppActivity.adView != null)AppActivity.adView.setVisibility(View.VISIBLE);
    }

    private void procReload() {
        this.m_uiWebView.reload();
    }

    private void procPrev() {
        this.m_uiWebView.goBack();
    }

    private void procNext() {
        this.m_uiWebView.goForward();
    }
}
