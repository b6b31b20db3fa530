// Stand-in for the TRTC call demo module's link model (not served): the JSON of a link card sent
// in chat (title, text, image, link; shareType 1 = the link is a local picture).
package com.tencent.liteav.model;

public class TextLinkModel {
    private String title;
    private String text;
    private String img;
    private String link;
    private int shareType;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }

    public int getShareType() {
        return shareType;
    }
}
