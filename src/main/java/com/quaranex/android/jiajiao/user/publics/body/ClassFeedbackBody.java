/*
 * Class feedback body with unannotated fields, so Gson uses class_id and feedback as keys.
 * Newlines are stripped before signing.
 */
package com.quaranex.android.jiajiao.user.publics.body;

public class ClassFeedbackBody extends HeaderBody {
    int class_id;
    String feedback;

    public ClassFeedbackBody(int classId, String feedback) {
        this.class_id = classId;
        this.feedback = feedback.replace("\n", "");
        initData(true);
    }
}
