/*
 * Base RxJava subscriber that sorts each stream event into a callback. An item that is a ResBase
 * goes to onSuccess when isSuccess() is true; otherwise its code and msg become a UserException
 * and go to onUserError. Any other item goes to onData. A stream error is wrapped in a
 * CommonException with a numeric code picked by its exception type, then passed to onUserError or
 * onRequestError. The default handlers show the error message through TagLibUtil unless the
 * exception is silent. The Context is held only until onComplete or onError, which both drop it.
 */
package com.quaranex.android.base;

import android.content.Context;
import android.net.ParseException;
import android.text.TextUtils;

import com.quaranex.android.bean.ResBase;
import com.quaranex.android.http.api.ApiBox;
import com.quaranex.android.http.exception.CommonException;
import com.quaranex.android.http.exception.UserException;
import com.quaranex.android.http.util.TagLibUtil;
import com.quaranex.android.view.ILoading;
import com.google.gson.JsonParseException;

import io.reactivex.subscribers.DisposableSubscriber;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

public abstract class BaseSubscriber<T> extends DisposableSubscriber<T> {

    /**
     * Set to null by clearContext when the stream completes or fails, so the subscriber stops
     * holding it after that point.
     */
    private Context context;
    private ILoading loading;

    protected BaseSubscriber(Context context, ILoading loading) {
        this.context = context;
        this.loading = loading;
    }


    private void clearContext() {
        context = null;
    }

    private void showError(Context context, String hint) {
        if (context != null) {
            // TextUtils.isEmpty is true for both null and "", so a missing message is shown as an
            // empty string.
            hint = TextUtils.isEmpty(hint) ? "" : hint;
            TagLibUtil.showMessage(context, hint);
        } else {
            // Without a context nothing can be shown, so the error is only logged.
            TagLibUtil.logError("Subscriber 上下文为空");
        }
    }

    /**
     * Receives items that are not ResBase; the default does nothing with them.
     */
    protected void onData(T data) {
    }

    protected abstract void onSuccess(T data);

    /**
     * Subclasses override this to replace the default of showing the message when the exception is
     * not silent.
     */
    protected void onRequestError(CommonException e) {
        if (!e.isSilent()) {
            showError(context, e.getErrorMessage());
        }
    }

    protected void onUserError(CommonException e) {
        if (!e.isSilent()) {
            showError(context, e.getErrorMessage());
        }
    }

    @Override
    public void onComplete() {
        clearContext();
    }

    @Override
    public void onError(Throwable throwable) {
        CommonException commonException;
        try {
            // UserException comes first so that server-reported failures reach onUserError; every
            // other type goes to onRequestError.
            if (throwable instanceof UserException) {
                UserException cause = (UserException) throwable;
                commonException = new CommonException(cause);
                onUserError(commonException);
            } else if (throwable instanceof JsonParseException
                    || throwable instanceof JSONException
                    || throwable instanceof ParseException) {

                // This is android.net.ParseException, not java.text.ParseException.
                commonException = new CommonException(throwable, 1003);
                onRequestError(commonException);

            } else if (throwable instanceof ConnectException
                    || throwable instanceof SocketTimeoutException
                    || throwable instanceof SocketException
                    || throwable instanceof UnknownHostException) {

                // SocketTimeoutException is not a SocketException subclass, so the outer test
                // names it on its own; here it gets a separate code from the other connection
                // failures.
                if (throwable instanceof SocketTimeoutException) {
                    commonException = new CommonException(throwable, 10021);
                } else {
                    commonException = new CommonException(throwable, 1002);
                }
                onRequestError(commonException);

            } else if (throwable instanceof SecurityException) {
                commonException = new CommonException(throwable, 1004);

                onRequestError(commonException);
            } else {
                //unknown error
                commonException = new CommonException(throwable, 1001);
                onRequestError(commonException);
            }
            // Runs after the handler because the handlers read context through showError.
            clearContext();

            // Needs ApiBox to have been built; a null instance throws here, and the catch below
            // handles it.
            if (ApiBox.getInstance().isDebug()) {
                throwable.printStackTrace();
                String msg = commonException.getMessage();
                TagLibUtil.logDebug(BaseSubscriber.class.getSimpleName() + ": " + msg);
            }
        } catch (Exception e) {
            // If a handler or the debug logging throws, the context is still cleared and the
            // exception is swallowed; traces print only in debug.
            clearContext();
            if (ApiBox.getInstance().isDebug()) {
                if (throwable != null) {
                    throwable.printStackTrace();
                }
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNext(T data) {
        if (data instanceof ResBase) {
            ResBase result = (ResBase) data;
            if (!result.isSuccess()) {
                // A failed ResBase does not end the stream and does not clear the context, so
                // later items are still delivered.
                CommonException exception = new CommonException(new UserException(result.code, result.msg, result));
                onUserError(exception);
            } else {
                onSuccess(data);
            }
        } else {
            onData(data);
        }
    }
}
