/*
 * Renders a custom IM message as a link card. The custom element's bytes are decoded as JSON into
 * a TextLinkModel, and a card layout is inflated at five sevenths of the screen width and attached
 * to the message row. Its texts are coloured by whether the current user sent the message. Title,
 * description and cover image come from the parsed model. Tapping the card opens links starting
 * with http in JsWebActivity, and any other link string goes to AppUtil.handleUrl.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.entity.WebLinkUrlEntity;
import com.quaranex.android.jiajiao.user.publics.ui.activity.JsWebActivity;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.publics.util.ImageLoaderUtils;
import com.quaranex.android.jiajiao.user.publics.util.ViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.liteav.model.TextLinkModel;
import com.tencent.qcloud.tim.uikit.TUIKitImpl;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * 链接消息
 */
public class LinkMessageHelper implements IOnCustomMessageDrawListener {
    private String getString(@StringRes int id) {
        return TUIKitImpl.getAppContext().getString(id);
    }
    @Override
    public void onDraw(ICustomMessageViewGroup parent, MessageInfo info) {
        //自定义消息
        final MessageInfo customInfo = info;
        // Only custom-element messages are drawn; text, image and other element types return here
        // and leave the parent untouched.
        if (customInfo == null || customInfo.getTimMessage().getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            return;
        }
        V2TIMCustomElem customElem = customInfo.getTimMessage().getCustomElem();
        // new String(byte[]) decodes the payload with the platform default charset before it
        // reaches Gson.
        String customType = new String(customElem.getData());
        TextLinkModel parsed = null;
        // A malformed payload is only logged and parsed stays null. The card is still added, but
        // its texts and image keep the inflated layout's defaults and taps do nothing.
        try {
            parsed = new Gson().fromJson(customType,TextLinkModel.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Copied into a final local so the anonymous click listener below can capture it.
        final TextLinkModel linkModel = parsed;

        // 将自定义消息view添加到消息布局中
        View contentView = LayoutInflater.from(TUIKitImpl.getAppContext()).inflate(R.layout.message_adapter_content_link, null, false);
        // Integer arithmetic sets the width: a screen width of 1080 gives 1080*5/7 = 5400/7 = 771.
        // The height wraps the content.
        ViewGroup.LayoutParams params =   new ViewGroup.LayoutParams(ViewUtils.getScreenWidth()*5/7, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(params);
        parent.addMessageContentView(contentView);
        TextView tvTitle = contentView.findViewById(R.id.tv_title);
        TextView tvDesc = contentView.findViewById(R.id.tv_desc);
        TextView tvAppName = contentView.findViewById(R.id.mTvAppName);
        View line = contentView.findViewById(R.id.v_line);
        SimpleDraweeView ivCover = contentView.findViewById(R.id.iv_cover);

        //根据自己或好友设置不同的文字颜色
        if (info.isSelf()){
            tvTitle.setTextColor(App.getAppResources().getColor(R.color.text_white, App.getInstance().getTheme()));
            tvDesc.setTextColor(App.getAppResources().getColor(R.color.text_white, App.getInstance().getTheme()));
            tvAppName.setTextColor(App.getAppResources().getColor(R.color.text_white, App.getInstance().getTheme()));
            line.setBackgroundColor(App.getAppResources().getColor(R.color.text_white, App.getInstance().getTheme()));
        }else {
            tvTitle.setTextColor(App.getAppResources().getColor(R.color.text_black, App.getInstance().getTheme()));
            tvDesc.setTextColor(App.getAppResources().getColor(R.color.text_gray_deep, App.getInstance().getTheme()));
            tvAppName.setTextColor(App.getAppResources().getColor(R.color.text_gray_deep, App.getInstance().getTheme()));
            line.setBackgroundColor(App.getAppResources().getColor(R.color.text_gray_deep, App.getInstance().getTheme()));
        }
        if (linkModel != null) {
            // A null or empty title sets "" rather than leaving the layout's own placeholder text;
            // the description below follows the same rule.
            if (!TextUtils.isEmpty(linkModel.getTitle())){
                tvTitle.setText(linkModel.getTitle());
            }else{
                tvTitle.setText("");
            }
            if (!TextUtils.isEmpty(linkModel.getText())){
                tvDesc.setText(linkModel.getText());
            }else{
                tvDesc.setText("");
            }
            // The cover comes from the model's img value through Fresco. tvAppName is never given
            // text here, so it shows whatever the layout defines.
            ImageLoaderUtils.loadFrescoImage(ivCover,linkModel.getImg());
        }
        contentView.setClickable(true);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (linkModel!=null){
                    // A null or empty link makes the tap a no-op.
                    if (!TextUtils.isEmpty(linkModel.getLink())){
                        if (linkModel.getLink().startsWith("http")){
                            // The entity carries the link, title and description, with isShare
                            // true and urlType 0; startWeb is called with PAGE_TYPE_NORMAL and
                            // false.
                            WebLinkUrlEntity entity = new WebLinkUrlEntity();
                            entity.applinkurl= linkModel.getLink();
                            entity.pagetitle = linkModel.getTitle();
                            entity.content = linkModel.getText();
                            entity.isShare = true;
                            entity.urlType = 0;
                            JsWebActivity.startWeb(entity,JsWebActivity.PAGE_TYPE_NORMAL,false);
                        }else {
                            AppUtil.getInstance().handleUrl(linkModel.getLink());
                        }
                    }
                }
            }
        });

    }
}
