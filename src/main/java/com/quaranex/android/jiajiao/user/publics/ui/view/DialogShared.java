/*
 * A full-screen share sheet that sends one bound item through ShareSDK to WeChat, WeChat Moments,
 * QQ, QZone or Weibo, copies its link, or runs two optional extra actions. Callers build it with
 * Builder, show it so that onCreate inflates the layout and runs initViews, then call bindContent
 * to store the item and a share type. A tap goes to onClick, which checks that the target app is
 * installed, picks shareLocalImage, shareTextAndImage or shareWebLink from the stored type, and
 * hides the dialog. Each share method attaches a listener that toasts the result, posts a
 * ShareSuccessEvent on success and dismisses the dialog on cancel.
 */
package com.quaranex.android.jiajiao.user.publics.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.entity.WebLinkUrlEntity;
import com.quaranex.android.jiajiao.user.publics.event.ShareSuccessEvent;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.publics.util.CopyStringUtils;
import com.quaranex.android.jiajiao.user.publics.util.ImageLoaderUtils;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.publics.util.ToastUtil;
import com.quaranex.android.jiajiao.user.publics.util.ViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 分享对话框
 */
public class DialogShared extends Dialog implements View.OnClickListener {
    private static final String logTag = DialogShared.class.getName();
    private Context context;
    private SimpleDraweeView picView;
    /**
     * emptyLayout is hidden in initViews whenever either optional action layout is made visible.
     */
    private LinearLayout wxCircleLayout, blackLayout, downloadLayout, emptyLayout;
    /**
     * Set only through Builder. initViews reads it once, so a listener given here both reveals
     * blackLayout and receives its clicks.
     */
    private BtClickListener blackClickListener;
    private BtDownloadClickListener downloadClickListener;
    private TextView blackText;
    private TextView closeButton;

    /**
     * 分享类型
     * 1、分享本地图片
     * 2、分享图文
     * 其它、分享网页
     */
    private int shareType;

    /**
     * Stored by bindContent and read by every share method and by the copy action. While it is
     * null, the platform buttons only hide the dialog.
     */
    private WebLinkUrlEntity linkEntity;

    public DialogShared(Context context) {
        super(context);
        this.context = context;
    }

    private void initViews() {
        // One icon font from the assets is applied to the four platform glyph views and to the
        // close button, so these TextViews draw icons instead of letters.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), App.getInstance().getString(R.string.icon_font_path));
        TextView view = (TextView) findViewById(R.id.iv_qq);
        view.setTypeface(typeface);
        view = (TextView) findViewById(R.id.iv_qq_zone);
        view.setTypeface(typeface);
        view = (TextView) findViewById(R.id.iv_weixin);
        view.setTypeface(typeface);
        view = (TextView) findViewById(R.id.iv_weixin_moments);
        view.setTypeface(typeface);
        picView = (SimpleDraweeView) findViewById(R.id.iv_pic);

        closeButton = (TextView) findViewById(R.id.bt_close);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        closeButton.setOnClickListener(this);
        findViewById(R.id.bt_close2).setOnClickListener(this);

        wxCircleLayout = (LinearLayout) findViewById(R.id.ll_wx_circle);
        blackLayout = (LinearLayout) findViewById(R.id.ll_black);
        downloadLayout = (LinearLayout) findViewById(R.id.ll_download);
        emptyLayout = (LinearLayout) findViewById(R.id.mBtNull);
        blackText = (TextView) findViewById(R.id.mTvBlack);

        wxCircleLayout.setOnClickListener(this);
        blackLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);

        findViewById(R.id.ll_wx).setOnClickListener(this);
        findViewById(R.id.ll_qq).setOnClickListener(this);
        findViewById(R.id.ll_qq_zone).setOnClickListener(this);
        findViewById(R.id.ll_copy).setOnClickListener(this);
        findViewById(R.id.ll_wb).setOnClickListener(this);
        closeButton.setTypeface(typeface);

        // The optional layouts are revealed only here, during onCreate. Listeners must therefore
        // reach the dialog through Builder before it is first shown.
        if (blackClickListener != null) {
            blackLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }

        if (downloadClickListener != null) {
            downloadLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }

        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    /**
     * Uses hide() rather than dismiss(), so the window and its views stay created and the same
     * instance can be shown again without onCreate or initViews running again.
     */
    public void dismissIfShowing() {
        if (isShowing()) {
            hide();
        }
    }

    /**
     * Must be called after the dialog has been shown at least once, because picView is only found
     * in initViews. Type 1 previews applinkurl with a corner value of 16. Type 2 previews imgurl
     * when it is non-empty. Any other type, or type 2 without an image, hides the preview. entity
     * must be non-null for types 1 and 2.
     */
    public void bindContent(WebLinkUrlEntity entity, int shareType) {
        this.shareType = shareType;
        if (shareType == 1) {

            picView.setVisibility(View.VISIBLE);
            LogUtils.logError(logTag, "applinkurl:" + entity.applinkurl);
            ImageLoaderUtils.loadRoundCornerImage(picView, entity.applinkurl, 16);

        } else if (shareType == 2 && !TextUtils.isEmpty(entity.imgurl)) {

            picView.setVisibility(View.VISIBLE);
            ImageLoaderUtils.loadRoundCornerImage(picView, entity.imgurl, 16);

        } else {
            picView.setVisibility(View.GONE);
        }
        linkEntity = entity;
    }

    /**
     * 分享图片和文本
     *
     * @param shareSdkPlatformName shareSdk平台名
     */
    public void shareTextAndImage(String shareSdkPlatformName) {

        // Returns quietly when ShareSDK knows no platform by this name, so the user sees nothing.
        Platform platform = ShareSDK.getPlatform(shareSdkPlatformName);
        if (platform == null) return;

        // The toasts go through showToast, which posts them to the UI thread. Success posts the
        // stored shareType so subscribers know which kind of content went out. Only a cancel
        // dismisses the dialog.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                showToast(R.string.share_success);
                EventBus.getDefault().post(new ShareSuccessEvent(shareType));
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                showToast(R.string.share_fail);
                LogUtils.logError("DialogShared", "errorCode:" + i);
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                showToast(R.string.share_cancel);
                dismiss();
            }
        });

        Platform.ShareParams shareParams = new Platform.ShareParams();

        shareParams.setImageUrl(linkEntity.imgurl);
        shareParams.setShareType(Platform.SHARE_IMAGE);
        // The link is appended directly to the content with no separator: content "abc" and link
        // "xyz" give "abcxyz". Both fields must be non-null, because String.concat dereferences
        // them.
        shareParams.setText(linkEntity.content.concat(linkEntity.applinkurl));
        shareParams.setSiteUrl(App.getInstance().getString(R.string.url_logo));

        platform.share(shareParams);
    }

    /**
     * 分享本地图片
     *
     * @param shareSdkPlatformName shareSdk平台名
     */
    public void shareLocalImage(String shareSdkPlatformName) {

        Platform platform = ShareSDK.getPlatform(shareSdkPlatformName);
        if (platform == null) return;

        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                showToast(R.string.share_success);
                EventBus.getDefault().post(new ShareSuccessEvent(shareType));
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                showToast(R.string.share_fail);
                LogUtils.logError("DialogShared", "errorCode:" + i);
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                showToast(R.string.share_cancel);
                dismiss();
            }
        });

        Platform.ShareParams shareParams = new Platform.ShareParams();


        // For type 1, applinkurl is passed as an image path. This is the same value that
        // bindContent loads into the preview.
        shareParams.setImagePath(linkEntity.applinkurl);
        shareParams.setShareType(Platform.SHARE_IMAGE);

        if (TextUtils.isEmpty(linkEntity.imgurl)) {
            linkEntity.imgurl = App.getInstance().getString(R.string.url_logo);
        }

        shareParams.setSiteUrl(App.getInstance().getString(R.string.url_logo));

        platform.share(shareParams);
    }

    /**
     * 分享网页
     *
     * @param shareSdkPlatformName shareSdk平台名
     */
    public void shareWebLink(String shareSdkPlatformName) {
        Platform platform = ShareSDK.getPlatform(shareSdkPlatformName);
        if (platform == null) return;
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                showToast(R.string.share_success);
                EventBus.getDefault().post(new ShareSuccessEvent(shareType));
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                showToast(R.string.share_fail);
                LogUtils.logError("DialogShared", "errorCode:" + i);
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                showToast(R.string.share_cancel);
                dismiss();
            }
        });

        Platform.ShareParams shareParams = new Platform.ShareParams();

        // Empty content falls back to a default message and an empty image falls back to the logo
        // URL. Both fallbacks are written into linkEntity, so they stay for later shares of the
        // same item.
        if (TextUtils.isEmpty(linkEntity.content)) {
            linkEntity.content = App.getInstance().getString(R.string.share_msg_default);
        }
        shareParams.setText(linkEntity.content);
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        shareParams.setTitle(linkEntity.pagetitle);
        shareParams.setUrl(linkEntity.applinkurl);

        if (TextUtils.isEmpty(linkEntity.imgurl)) {
            linkEntity.imgurl = App.getInstance().getString(R.string.url_logo);
        }
        // The same page link is sent both as the page URL and as the title link.
        shareParams.setTitleUrl(linkEntity.applinkurl);
        shareParams.setImageUrl(linkEntity.imgurl);
        shareParams.setSiteUrl(App.getInstance().getString(R.string.url_logo));

        platform.share(shareParams);
    }


    /**
     * Posting through wxCircleLayout runs the toast on the UI thread. Before initViews has run,
     * that view is null and the message is dropped.
     */
    public void showToast(final int text) {
        if (wxCircleLayout != null) {
            wxCircleLayout.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showShortRes(text);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that AppUtil reports as a too-quick repeat are ignored entirely.
        if (AppUtil.getInstance().isFastClick()) return;
        switch (v.getId()) {
            case R.id.bt_close:
            case R.id.bt_close2:
                dismiss();
                break;
            case R.id.ll_wx:
                // When the app is missing, the early return skips dismissIfShowing, so the sheet
                // stays open after the tip. WeChat and Moments share this package check.
                if (AppUtil.getInstance().isPackageNotInstalled(context, "com.tencent.mm")) {
                    ToastUtil.showShortRes(R.string.weixin_tip_not_installed);
                    return;
                }
                // Type 1 sends the local image, type 2 sends image plus text, and any other type
                // sends the web page. Without a bound item nothing is shared, but the dialog still
                // hides.
                if (linkEntity != null) {
                    if (this.shareType == 1) {
                        shareLocalImage(Wechat.NAME);
                    } else if (this.shareType == 2) {
                        shareTextAndImage(Wechat.NAME);
                    } else {
                        shareWebLink(Wechat.NAME);
                    }
                }
                // The dialog hides right after share() is called. The platform result arrives
                // later through the listener, whose toast is posted via wxCircleLayout.
                dismissIfShowing();
                break;
            case R.id.ll_wx_circle:
                if (AppUtil.getInstance().isPackageNotInstalled(context, "com.tencent.mm")) {
                    ToastUtil.showShortRes(R.string.weixin_tip_not_installed);
                    return;
                }
                if (linkEntity != null) {
                    if (this.shareType == 1) {
                        shareLocalImage(WechatMoments.NAME);
                    } else if (this.shareType == 2) {
                        shareTextAndImage(WechatMoments.NAME);
                    } else {
                        shareWebLink(WechatMoments.NAME);
                    }
                }
                dismissIfShowing();
                break;
            case R.id.ll_qq:
                // QQ and QZone both check the QQ package, then dispatch on shareType in the same
                // way as WeChat.
                if (AppUtil.getInstance().isPackageNotInstalled(context, "com.tencent.mobileqq")) {
                    ToastUtil.showShortRes(R.string.tencent_tip_not_installed);
                    return;
                }
                if (linkEntity != null) {
                    if (this.shareType == 1) {
                        shareLocalImage(QQ.NAME);
                    } else if (this.shareType == 2) {
                        shareTextAndImage(QQ.NAME);
                    } else {
                        shareWebLink(QQ.NAME);
                    }
                }
                dismissIfShowing();
                break;
            case R.id.ll_qq_zone:
                if (AppUtil.getInstance().isPackageNotInstalled(context, "com.tencent.mobileqq")) {
                    ToastUtil.showShortRes(R.string.tencent_tip_not_installed);
                    return;
                }
                if (linkEntity != null) {
                    if (this.shareType == 1) {
                        shareLocalImage(QZone.NAME);
                    } else if (this.shareType == 2) {
                        shareTextAndImage(QZone.NAME);
                    } else {
                        shareWebLink(QZone.NAME);
                    }
                }
                dismissIfShowing();
                break;
            case R.id.ll_wb:
                if (AppUtil.getInstance().isPackageNotInstalled(context, "com.sina.weibo")) {
                    ToastUtil.showShortRes(R.string.weibo_tip_not_installed);
                    return;
                }
                if (linkEntity != null) {
                    if (this.shareType == 1) {
                        shareLocalImage(SinaWeibo.NAME);
                    } else if (this.shareType == 2) {
                        shareTextAndImage(SinaWeibo.NAME);
                    } else {
                        shareWebLink(SinaWeibo.NAME);
                    }
                }
                dismissIfShowing();
                break;
            case R.id.btn_cancel:
                dismissIfShowing();
                break;
            // The extra actions only call back to the caller and leave the dialog open, so the
            // caller decides whether to close it.
            case R.id.ll_black:
                if (blackClickListener != null) {
                    blackClickListener.onBlackClick();
                }
                break;
            case R.id.ll_download:
                if (downloadClickListener != null) {
                    downloadClickListener.onDownloadClick();
                }
                break;
            case R.id.ll_copy:
                // Only a non-empty link is copied, and the dialog stays open afterwards.
                if (linkEntity != null && !TextUtils.isEmpty(linkEntity.applinkurl)) {
                    CopyStringUtils.copyText(context, linkEntity.applinkurl);
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_shared);
        initViews();

        Window win = this.getWindow();
        if (win != null) {
            // A colour of 0 is fully transparent, so only the layout's own background shows.
            // Bottom gravity, full height, screen width and zero decor padding together make the
            // layout cover the screen edge to edge.
            win.getDecorView().setBackgroundColor(0);
            win.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.width = ViewUtils.getScreenWidth();
            win.setAttributes(lp);
            win.getDecorView().setPadding(0, 0, 0, 0);
        }

        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }


    /**
     * Creates the dialog up front. The setters write straight into its fields, so they only take
     * effect if they are called before the dialog is first shown.
     */
    public static class Builder {
        private DialogShared dialog;

        public Builder(Context context) {
            dialog = new DialogShared(context);
        }

        public DialogShared build() {
            return dialog;
        }


        public Builder setBlackClickListener(BtClickListener blackClickListener) {
            dialog.blackClickListener = blackClickListener;
            return this;
        }

        public Builder setDownloadClickListener(BtDownloadClickListener downloadClickListener) {
            dialog.downloadClickListener = downloadClickListener;
            return this;
        }
    }

    /**
     * Callback for the optional action layout. Supplying it also makes that layout visible.
     */
    public interface BtClickListener {
        void onBlackClick();
    }

    public interface BtDownloadClickListener {
        void onDownloadClick();
    }


    /**
     * Does nothing until initViews has found blackText, so call it after the dialog has been
     * shown.
     */
    public void setBlackText(@StringRes int text) {
        if (blackText != null) {
            blackText.setText(text);
        }
    }
}
