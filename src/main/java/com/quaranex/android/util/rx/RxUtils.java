package com.quaranex.android.util.rx;

import com.quaranex.android.view.ILoading;

import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtils {

    /**
     * Runs the request on the io scheduler and delivers on the main thread; with showLoading the
     * view shows a loading indicator from subscription until the stream ends or is disposed.
     */
    public static <T> FlowableTransformer<T, T> applySchedulers(final boolean showLoading, final ILoading view) {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(subscription -> {
                    if (showLoading && view != null) {
                        view.showLoading();
                    }
                })
                .doFinally(() -> {
                    if (showLoading && view != null) {
                        view.dismissLoading();
                    }
                });
    }
}
