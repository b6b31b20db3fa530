package com.quaranex.android.http.exception;

import android.text.TextUtils;

/**
 * A failed request as handed to BaseSubscriber callbacks: a server failure (UserException) keeps
 * its code and message, any other error gets a local code (1001 unknown, 1002 network, 10021
 * timeout, 1003 parse, 1004 security) and the cause's message.
 */
public class CommonException extends BaseException {

    public CommonException(Throwable throwable, int code) {
        super(code, throwable.getMessage(), null);
        initCause(throwable);
    }

    public CommonException(UserException exception) {
        super(exception.getCode(), exception.getErrorMessage(), exception.getResult());
        initCause(exception);
    }

    public String getErrorMsg() {
        return errorMessage;
    }

    public String getMsg() {
        return errorMessage;
    }

    /**
     * An error without a message is not shown to the user.
     */
    public boolean isSilent() {
        return TextUtils.isEmpty(errorMessage);
    }
}
