/*
 * Shows a web page in a DWebView whose page scripts can call JsLoginApi, and keeps its own history
 * of visited entries so the back action can step through pages. It is launched through startWeb
 * with a WebLinkUrlEntity. initBundleData reads the extras, then initView builds the view and
 * loads the first entry. Every link the page follows is turned into a new entry, so its title,
 * share flag, id and finish behaviour carry over. The actionbar is rebuilt from the current entry
 * on each load. For sharing entries, a "more" menu can share the link or capture the whole page as
 * an image, which is saved to the gallery.
 */
package com.quaranex.android.jiajiao.user.publics.ui.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.anotation.NotProguard;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.main.ui.activity.MainActivity;
import com.quaranex.android.jiajiao.user.mine.ui.view.WebViewDialog;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;
import com.quaranex.android.jiajiao.user.publics.entity.WebLinkUrlEntity;
import com.quaranex.android.jiajiao.user.publics.network.api.JsLoginApi;
import com.quaranex.android.jiajiao.user.publics.ui.view.DialogShared;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.publics.util.BitmapUtil;
import com.quaranex.android.jiajiao.user.publics.util.Enum.ActionbarConstant;
import com.quaranex.android.jiajiao.user.publics.util.FileUtil;
import com.quaranex.android.jiajiao.user.publics.util.MyActivityManager;
import com.quaranex.android.jiajiao.user.publics.util.PathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import wendu.dsbridge.DWebView;

@NotProguard
public class JsWebActivity extends BaseActivity {
    private static final String TAG = JsWebActivity.class.getName();
    public static final String PAGE_TYPE = "pageType";
    public static final int PAGE_TYPE_NORMAL = 1;
    public static final int PAGE_TYPE_LOCAL = 2;
    public static final String EXTRA_IS_SHARE_DATA = "extra_is_share_data";
    public static final String EXTRA_IS_NEED_LOGIN = "extra_is_need_login";

    private DWebView mWebView;

    private ProgressBar mProgressBar;

    private DialogShared mDialogShared;
    private WebViewDialog mWebViewDialog;

    private WebLinkUrlEntity mRecommendUrlEntity;

    private int mPageType = PAGE_TYPE_NORMAL;

    private List<WebLinkUrlEntity> mLoadUrlList = new ArrayList<>();

    private boolean isNeedLogin = false;

    @Override
    protected void initBundleData() {
        super.initBundleData();

        // Each extra falls back to its field default when absent.
        if (getIntent().hasExtra(PAGE_TYPE)) {
            mPageType = getIntent().getIntExtra(PAGE_TYPE, PAGE_TYPE_NORMAL);
        }

        if (getIntent().hasExtra(EXTRA_IS_NEED_LOGIN)) {
            isNeedLogin = getIntent().getBooleanExtra(EXTRA_IS_NEED_LOGIN, false);
        }

        // A share extra that is present but unparcels to null closes the page. An absent extra
        // leaves the entity null, so loadUrl loads nothing and back() simply finishes.
        if (getIntent().hasExtra(EXTRA_IS_SHARE_DATA)) {
            mRecommendUrlEntity = getIntent().getParcelableExtra(EXTRA_IS_SHARE_DATA);
            if (mRecommendUrlEntity == null) {
                finish();
                return;
            }
        }
    }

    /**
     * Starts the page from any context by sending a PendingIntent built on the application
     * context. FLAG_ACTIVITY_NEW_TASK is needed because that context is not an activity.
     * FLAG_UPDATE_CURRENT replaces the extras of an earlier PendingIntent with the same request
     * code.
     */
    public static void startWeb(WebLinkUrlEntity contentBean, int type, boolean isNeedLogin) {

        Intent intent = new Intent(App.getInstance(), JsWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(EXTRA_IS_SHARE_DATA, contentBean);
        intent.putExtra(PAGE_TYPE, type);
        intent.putExtra(EXTRA_IS_NEED_LOGIN, isNeedLogin);
        PendingIntent pi = null;
        // From Android 12 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pi = PendingIntent.getActivity(App.getInstance(), 2, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pi = PendingIntent.getActivity(App.getInstance(), 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        try {
            pi.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        // Must run before the WebView is inflated so capturePicture later records the whole
        // document, not only the visible part.
        WebView.enableSlowWholeDocumentDraw();
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.web_js_activity);
        mProgressBar = findViewById(R.id.progressBar);
        mTitleLine.setVisibility(View.VISIBLE);
        mWebView = findViewById(R.id.webview);
        setWebView();
        loadUrl(true);
    }


    /**
     * Rebuilds the actionbar and then loads the current entry. With isAdd true the entry is pushed
     * onto the history unless the last entry has the same applinkurl. For example, [A] loading A
     * stays [A], while [A] loading B becomes [A, B]. back() passes false so revisiting an entry
     * does not push it again.
     */
    public void loadUrl(boolean isAdd) {
        setTitleView();
        if (mRecommendUrlEntity == null) return;
        if (isAdd) {
            if (mLoadUrlList.size() > 0) {
                if (mLoadUrlList.size() > 0 && !mLoadUrlList.get(mLoadUrlList.size() - 1).applinkurl.equals(mRecommendUrlEntity.applinkurl))
                    mLoadUrlList.add(mRecommendUrlEntity);
            } else
                mLoadUrlList.add(mRecommendUrlEntity);
        }
        // An entry without a URL still updates the title and history but loads nothing.
        if (TextUtils.isEmpty(mRecommendUrlEntity.applinkurl)) return;
        mWebView.loadUrl(mRecommendUrlEntity.applinkurl);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed and the reference dropped so the lifecycle callbacks that
        // null-check it do nothing afterwards.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        dismissDialog();
        super.onDestroy();
    }


    /**
     * Shows the progress bar while loading is below 100 and hides it once the page reports 100.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress >= 100) {
                mProgressBar.setVisibility(View.GONE);

            } else {
                if (View.GONE == mProgressBar.getVisibility()) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }

                mProgressBar.setProgress(newProgress);

            }
            super.onProgressChanged(view, newProgress);
        }
    };


    @Override
    protected void onPause() {
        if (mWebView != null)
            mWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mWebView != null)
            mWebView.onResume();
        super.onResume();
    }


    private void setWebView() {
        // Remote WebView debugging is turned on only when the app is built debuggable.
        DWebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        mWebView.addJavascriptObject(new JsLoginApi(), null);
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setWebViewClient(new AgreeWebClient());
    }

    /**
     * Chooses one of three actionbar layouts from the current entry. A non-sharing entry gets back
     * plus title. A sharing entry whose title equals the article share title also gets a report
     * action on the left. Any other sharing entry gets only the right "more" icon. It must be
     * called again whenever the entry changes, which loadUrl and onPageFinished do.
     */
    public void setTitleView() {
        String pageTitle = "";
        boolean isShare = false;
        if (mRecommendUrlEntity != null) {
            if (!TextUtils.isEmpty(mRecommendUrlEntity.pagetitle))
                pageTitle = mRecommendUrlEntity.pagetitle;
            isShare = mRecommendUrlEntity.isShare;
        }
        if (!isShare) {
            setActionbar(ActionbarConstant.ACTIONBAR_TYPE_OF_BACK_CENTER_TEXT,
                    pageTitle, "", 0);
        } else {
            if (getString(R.string.share_msg_article_title).equals(pageTitle)) {
                setActionbar(ActionbarConstant.ACTIONBAR_TYPE_OF_LEFT_TEXT_BACK_CENTER_TEXT_RIGHT_PIC,
                        pageTitle, "", R.string.icons_font_more);
                mActionbar.getTvActionbarLeft().setText(getString(R.string.report));
                mActionbar.getTvActionbarLeft().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reporting goes through MainActivity, so it is ignored unless the user is
                        // logged in and MainActivity is still alive.
                        if (DataUserPreferences.getInstance().isLoggedIn(null) && MyActivityManager.getInstance().findActivity(MainActivity.class) != null) {
                            MyActivityManager.getInstance().findActivity(MainActivity.class).showReportDialog(mRecommendUrlEntity.id, 3, "");
                        }
                    }
                });
            } else
                setActionbar(ActionbarConstant.ACTIONBAR_TYPE_OF_BACK_CENTER_TEXT_RIGHT_PIC,
                        pageTitle, "", R.string.icons_font_more);

            mActionbar.getIvActionbarRight().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mRecommendUrlEntity == null) return;
                    openWebViewDialog();
                }
            });

        }
        // The back button is re-bound after every setActionbar call so it always routes through
        // back() and the page history.
        if (mActionbar != null) {
            View iv = mActionbar.getIvActionbarBackLeft();
            if (iv != null) iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    back();
                }
            });
        }


    }

    @Override
    public void back() {
        if (mRecommendUrlEntity == null) {
            finishPage();
        } else if (mRecommendUrlEntity.isDirectFinish) {
            finishPage();
        } else if (mLoadUrlList.size() > 1) {
            mRecommendUrlEntity = mLoadUrlList.get(mLoadUrlList.size() - 2);
            loadUrl(false);
            mLoadUrlList.remove(mLoadUrlList.size() - 1);
        } else
            finishPage();
    }

    private void finishPage() {
        finish();
    }

    /**
     * Cancels each dialog that is showing and drops it, so a later open builds a fresh one.
     */
    private void dismissDialog() {
        if (mDialogShared != null) {
            if (mDialogShared.isShowing()) {
                mDialogShared.cancel();
            }
            mDialogShared = null;
        }
        if (mWebViewDialog != null) {
            if (mWebViewDialog.isShowing()) {
                mWebViewDialog.cancel();
            }
            mWebViewDialog = null;
        }
    }

    /**
     * The dialog is built once, with the urlType of the entry current at that time, and reused
     * afterwards. Its callbacks read mRecommendUrlEntity only when clicked.
     */
    private void openWebViewDialog() {
        if (mWebViewDialog == null) {
            mWebViewDialog = new WebViewDialog(mContext, mRecommendUrlEntity.urlType);
            mWebViewDialog.setOnWebViewClickListener(new WebViewDialog.OnWebViewClickListener() {
                @Override
                public void onInvite() {
                    openShareDialog(mRecommendUrlEntity, 0);
                }

                @Override
                public void onScreenShare() {
                    // Capturing already saves the image and adds it to the gallery. The share
                    // dialog then gets an entry whose applinkurl is the saved file path rather
                    // than a web address.
                    captureWebViewKitKat();
                    if (TextUtils.isEmpty(longGraphPath)) {
                        showMsg(R.string.screenshot_fail);
                    } else {
                        WebLinkUrlEntity webLinkUrlEntity = new WebLinkUrlEntity();
                        webLinkUrlEntity.applinkurl = longGraphPath;
                        openShareDialog(webLinkUrlEntity, 1);
                    }
                }

                @Override
                public void onSaveLocal() {
                    captureWebViewKitKat();
                    if (TextUtils.isEmpty(longGraphPath)) {
                        showMsg(R.string.save_fail);
                    } else {
                        showMsg(R.string.save_success);
                    }
                }
            });
        }
        mWebViewDialog.show();
    }

    /**
     * Shows the dialog before binding the content, and rebinds on every call because the dialog
     * instance is reused.
     */
    private void openShareDialog(WebLinkUrlEntity linkUrlEntity, int shareType) {
        if (mDialogShared == null) {
            mDialogShared = new DialogShared.Builder(mContext).build();
        }
        mDialogShared.show();
        mDialogShared.bindContent(linkUrlEntity, shareType);
    }

    /**
     * File path of the last page capture. It is null when the last capture produced nothing or
     * could not be saved.
     */
    private String longGraphPath;

    private void captureWebViewKitKat() {

        // Cleared first so a failed or empty capture leaves null, which the dialog callbacks treat
        // as failure.
        longGraphPath = null;
        Picture snapShot = mWebView.capturePicture();

        if (null != snapShot) {
            int width = snapShot.getWidth();
            int height = snapShot.getHeight();
            // A zero-sized picture, for example before any page has been laid out, is skipped
            // because a bitmap cannot be created with zero width or height.
            if (height > 0 && width > 0) {
                Bitmap bmp = Bitmap.createBitmap(snapShot.getWidth(), snapShot.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmp);
                snapShot.draw(canvas);
                Bitmap bitmap = BitmapUtil.createShareImage(bmp);
                longGraphPath = FileUtil.saveBitmap(bitmap, PathUtil.getImageFilePath(PathUtil.newImageFileName()));
                if (!TextUtils.isEmpty(longGraphPath)) {
                    File file = new File(longGraphPath);
                    FileUtil.insertImageToGallery(mContext, file);
                }
            }
        }
    }

    @NotProguard
    class AgreeWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (AppUtil.getInstance().handleUrl(url)) {
                return true;
            } else {
                WebLinkUrlEntity bean = new WebLinkUrlEntity();
                bean.applinkurl = url;
                if (mRecommendUrlEntity != null) {
                    bean.pagetitle = mRecommendUrlEntity.pagetitle;
                    bean.content = mRecommendUrlEntity.content;
                    bean.imgurl = mRecommendUrlEntity.imgurl;
                    bean.isShare = mRecommendUrlEntity.isShare;
                    bean.id = mRecommendUrlEntity.id;
                    if (mRecommendUrlEntity.parameter != null) bean.parameter = mRecommendUrlEntity.parameter;
                    bean.isDirectFinish = mRecommendUrlEntity.isDirectFinish;
                }
                mRecommendUrlEntity = bean;
                loadUrl(true);
            }
            return true;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only an empty title is filled from the document title. Titles inherited from the
            // entry or the launch data are kept, and the actionbar is rebuilt to show the new
            // title.
            if (mRecommendUrlEntity != null && TextUtils.isEmpty(mRecommendUrlEntity.pagetitle)) {
                mRecommendUrlEntity.pagetitle = view.getTitle();
                setTitleView();
            }
        }


    }

}
