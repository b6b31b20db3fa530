/*
 * Request body for a teaching style text. Newlines are removed, and the body is signed with the
 * user's credentials when it is built.
 */
package com.quaranex.android.jiajiao.user.publics.body;

import com.google.gson.annotations.SerializedName;

public class AddTeachingStyleBody extends HeaderBody {
    @SerializedName("style")
    private String style;

    public AddTeachingStyleBody(String style) {
        this.style = style;
        this.style=style.replace("\n","");
        initData(true);
    }
}
