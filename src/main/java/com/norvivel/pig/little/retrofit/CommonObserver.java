package com.norvivel.pig.little.retrofit;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of one request: the answer goes to onSuccess; a failed request (network or HTTP error)
 * goes through onError to onFail with its message.
 */
public abstract class CommonObserver<T> implements Observer<T> {

    private static final String TAG = "CommonObserver";

    public abstract void onSuccess(T t);

    /**
     * The default only logs. Override it to show the failure to the user.
     */
    public void onFail(String msg) {
        Log.e(TAG, "onFail: " + msg);
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // A throwable with no message gives its toString, so onFail never receives null.
        onFail(e.getMessage() != null ? e.getMessage() : e.toString());
    }

    @Override
    public void onComplete() {
    }
}
