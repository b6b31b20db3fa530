/*
 * Public subclass that exposes BaseException's package-private constructor for code, message and
 * ResBase.
 */
package com.quaranex.android.http.exception;

import com.quaranex.android.bean.ResBase;

public class UserException extends BaseException {

    public UserException(int code, String errorMessage, ResBase result) {
        super(code, errorMessage, result);
    }
}
