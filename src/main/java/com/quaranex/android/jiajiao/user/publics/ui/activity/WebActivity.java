/*
 * Shows a web page described by a WebLinkUrlEntity and keeps its own back stack of such entities
 * rather than WebView history. initBundleData sets currentEntity, initView loads it as the first
 * history entry, and each http link tapped in the page becomes a new entity that loadUrl pushes
 * and loads. back() walks that stack backwards and closes the screen when it runs out.
 */
package com.quaranex.android.jiajiao.user.publics.ui.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;
import com.quaranex.android.jiajiao.user.publics.entity.WebLinkUrlEntity;
import com.quaranex.android.jiajiao.user.publics.ui.view.x5webview.WebViewJavaScriptFunction;
import com.quaranex.android.jiajiao.user.publics.util.Enum.ActionbarConstant;

import java.util.ArrayList;
import java.util.List;

public class WebActivity extends BaseActivity {
    private WebView webView;
    private ProgressBar progressBar;
    private int pageType = 1;
    /**
     * Entity on screen. Every navigation replaces it, and loadUrl, back and the web client all
     * read it, so it must be non-null once loading starts.
     */
    private WebLinkUrlEntity currentEntity;
    /**
     * Visited entities, oldest first. The last one normally matches currentEntity, and loadUrl
     * never pushes an entity whose URL equals the last one.
     */
    private List<WebLinkUrlEntity> history = new ArrayList<>();
    private boolean pendingReload;


    private void finishPage() {
        finish();
    }

    class AgreeWebClient extends WebViewClient {

        /**
         * Only a missing title is taken from the page, so a caller-given title wins; links opened
         * from that page copy it and keep it too.
         */
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);

            if (TextUtils.isEmpty(currentEntity.pagetitle)) {
                currentEntity.pagetitle = webView.getTitle();
                setTitleView();
            }
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
            return super.shouldOverrideKeyEvent(webView, keyEvent);
        }

        /**
         * Always returns true, so the WebView never follows a link on its own; http and https
         * links are reloaded through loadUrl so they are recorded in history.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            WebLinkUrlEntity entity = new WebLinkUrlEntity();

            if (url.startsWith("http")) {
                entity.applinkurl = url;
                // The new entity inherits the share data and finish behaviour of the page it came
                // from; only the URL changes.
                entity.pagetitle = currentEntity.pagetitle;
                entity.content = currentEntity.content;
                entity.imgurl = currentEntity.imgurl;
                entity.isShare = currentEntity.isShare;

                if (currentEntity.parameter != null) {
                    entity.parameter = currentEntity.parameter;
                }

                entity.isDirectFinish = currentEntity.isDirectFinish;
                currentEntity = entity;
                loadUrl(true);

            } else {// 非 http 链接交给外部应用打开
                try {
                    Intent weiXinIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    weiXinIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing component and selector makes the intent resolve only by its action,
                    // category and data.
                    weiXinIntent.setComponent(null);
                    weiXinIntent.setSelector(null);
                    weiXinIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(weiXinIntent);
                } catch (Exception e) {
                    // A failed launch is dropped silently except for weixin: links, which show a
                    // not-installed tip.
                    if (url.startsWith("weixin://")) {
                        showMsg(R.string.weixin_tip_not_installed);
                    }
                }
            }
            return true;
        }
    }

    /**
     * Jumps back to the first recorded entry and loads it without pushing it; history.get(0)
     * throws if history is empty.
     */
    private void resetHistory() {
        currentEntity = history.get(0);
        loadUrl(false);
        for (int i = 0; i < history.size(); i++) {
            if (i != 0) {
                history.remove(i);
            }
        }
    }

    private void setWebView() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                // Hides the bar at 100; any lower value shows it again and sets it, for example 40
                // shows a bar at 40.
                if (progress >= 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(progress);
                }
                super.onProgressChanged(webView, progress);
            }
        });

        WebViewClient mAgreeWebClient = new AgreeWebClient();
        webView.setWebViewClient(mAgreeWebClient);

        WebSettings webSetting = webView.getSettings();
        // JavaScript must stay on for the "Android" bridge below to be reachable from the page.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setBlockNetworkImage(false);
        webSetting.setSavePassword(false);
        // The marker is appended with no separator, giving the page a user-agent substring it can
        // test for.
        webSetting.setUserAgentString(webSetting.getUserAgentString() + "alpacaword");
        webSetting.setDomStorageEnabled(true);
        webSetting.setMediaPlaybackRequiresUserGesture(false);

        webSetting.setUseWideViewPort(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setSupportZoom(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are handed to whatever app handles ACTION_VIEW for the URL instead of
                // being saved here.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        webView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        // Exposed to page script as window.Android; the WebView calls these methods on its own
        // background thread, not the UI thread.
        webView.addJavascriptInterface(new WebViewJavaScriptFunction() {
            @JavascriptInterface
            public void onCustomButtonClicked() {
                handleCustomButton();
            }

            @JavascriptInterface
            public void onLiteWndButtonClicked() {
                handleLiteWndButton();
            }

            @JavascriptInterface
            public void onPageVideoClicked() {
                handlePageVideo();
            }

            @JavascriptInterface
            public void onX5ButtonClicked() {
                handleX5Button();
            }
        }, "Android");

    }

    private void handleX5Button() {

    }

    private void handlePageVideo() {

    }

    private void handleLiteWndButton() {

    }

    private void handleCustomButton() {

    }


    public static void startWebActivity(WebLinkUrlEntity entity, int pageType) {
        Intent intent = new Intent(App.getInstance(), WebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("extra_is_share_data", entity);
        intent.putExtra("pageType", pageType);
        PendingIntent pi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.getActivity(App.getInstance(), 2, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) : PendingIntent.getActivity(App.getInstance(), 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            pi.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void back() {
        if (currentEntity.isDirectFinish) {
            finishPage();
        } else {
            if (history.size() > 1) {
                // With history [A, B, C] this loads B without pushing it and then drops C, leaving
                // [A, B]; with one entry the screen closes.
                currentEntity = history.get(history.size() - 2);
                loadUrl(false);
                history.remove(history.size() - 1);
            } else {
                finishPage();
            }
        }
    }

    @Override
    protected void initBundleData() {
        super.initBundleData();
        // Each value is read only when present, so otherwise the defaults (pageType 1,
        // currentEntity null) stand.
        if (getIntent().hasExtra("pageType")) {
            pageType = getIntent().getIntExtra("pageType", 1);
        }
        if (getIntent().hasExtra("extra_is_share_data")) {
            currentEntity = getIntent().getParcelableExtra("extra_is_share_data");
        }
    }

    @Override
    public void initView() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.web_activity);
        webView = (WebView) findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        mTitleLine.setVisibility(View.VISIBLE);

        // Requires currentEntity from the extra; this call also makes it the root of history.
        loadUrl(true);
        setWebView();
    }

    /**
     * Sets the title first, then pushes currentEntity when asked and, unless its URL is empty,
     * loads it. With history [A] and currentEntity B, true gives [A, B]; if B's URL equals A's,
     * history stays [A]. An empty URL leaves the entity recorded but loads nothing.
     */
    public void loadUrl(boolean isAddHistory) {
        setTitleView();
        if (isAddHistory) {
            if (history.size() > 0) {
                if (history.size() > 0 && !history.get(history.size() - 1).applinkurl.equals(currentEntity.applinkurl)) {
                    history.add(currentEntity);
                }
            } else {
                history.add(currentEntity);
            }
        }
        if (TextUtils.isEmpty(currentEntity.applinkurl)) {
            return;
        }
        webView.loadUrl(currentEntity.applinkurl);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Nulled after destroy so onPause and onResume, which check for null, skip the dead
            // view.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (webView != null) {
            webView.onResume();
        }
        super.onResume();
        // The reset runs at most once per true flag because the flag is cleared after every
        // resume.
        if (pendingReload) {
            resetHistory();
        }
        pendingReload = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        webView.reload();

    }

    /**
     * A null title becomes an empty string, and a shareable entity gets the actionbar variant with
     * a right-hand icon.
     */
    public void setTitleView() {
        if (currentEntity == null) {
            return;
        }
        if (currentEntity.pagetitle == null) {
            currentEntity.pagetitle = "";
        }

        if (!currentEntity.isShare) {
            setActionbar(ActionbarConstant.ACTIONBAR_TYPE_OF_BACK_CENTER_TEXT, currentEntity.pagetitle, "", 0);
        } else {
            setActionbar(ActionbarConstant.ACTIONBAR_TYPE_OF_BACK_CENTER_TEXT_RIGHT_PIC, currentEntity.pagetitle, "", R.string.icons_font_more);
            mActionbar.getIvActionbarRight().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        if (mActionbar != null) {
            // The actionbar back button is routed to back(), so it follows the history stack
            // instead of simply finishing.
            View backButton = mActionbar.getIvActionbarBackLeft();
            if (backButton != null) {
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        back();
                    }
                });
            }
        }
    }
}
