/*
 * Collects subscriptions in one CompositeDisposable so they can all be cancelled with a single
 * dispose call. Null disposables are ignored. After dispose the field is null, so the next add
 * starts a new composite.
 */
package com.quaranex.android.base.manage;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

/**
 *
 * 描述：统一管理请求的订阅，便于一并取消
 *
 */

public class RxManage {
    private CompositeDisposable disposables = new CompositeDisposable();
    private HashMap<String, Disposable> taskMap = new HashMap<>();

    public void add(Disposable s) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        if (s != null) {
            if (disposables.isDisposed()) {
                return;
            }
            disposables.add(s);
        }
    }

    public void dispose() {
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }
}
