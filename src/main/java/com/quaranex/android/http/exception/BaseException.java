/*
 * Unchecked exception carrying a numeric code, an error message and an optional ResBase response.
 * The message also goes to super, so getMessage returns the same text.
 */
package com.quaranex.android.http.exception;

import com.quaranex.android.bean.ResBase;

/**
 *
 * 联网请求的相关异常
 *
 */

public class BaseException extends RuntimeException {
    protected int code;
    protected String errorMessage;
    private ResBase result;

    /**
     * Package-private, so instances come through subclasses such as UserException.
     */
    BaseException(int code, String errorMessage, ResBase result) {
        super(errorMessage);
        this.code = code;
        this.errorMessage = errorMessage;
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public ResBase getResult() {
        return result;
    }

    @Override
    public String toString() {
        String str = "code=%s, msg=%s";
        // For example, code 5 with message "bad" gives "code=5, msg=bad".
        return String.format(str, code, errorMessage);
    }

}
