/*
 * Class rating body; the comment has newlines removed, so a null comment throws before initData
 * runs.
 */
package com.quaranex.android.jiajiao.user.publics.body;

public class EvaluateClassBody extends HeaderBody {
    int class_id;
    int rating;
    String comment;

    public EvaluateClassBody(int class_id, int rating, String comment) {
        this.class_id = class_id;
        this.rating = rating;
        this.comment = comment.replace("\n", "");
        initData(true);
    }
}
