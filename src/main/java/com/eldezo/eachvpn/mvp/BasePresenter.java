/*
 * Base for presenters that hold their view only through a soft reference and receive a Handler
 * from their activity; onReady is an empty hook that subclasses may override.
 */
package com.eldezo.eachvpn.mvp;

import android.os.Handler;

import java.lang.ref.SoftReference;

/**
 * Abstract class for View Attaching and Detaching
 */
public abstract class BasePresenter<V extends MvpView> {
    protected SoftReference<V> viewRef;

    public Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void attachView(V view) {
        viewRef = new SoftReference<>(view);
    }

    public void releaseView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    /**
     * Null before attachView, after releaseView, or once the soft reference has been cleared, so
     * callers must check the result.
     */
    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public void onReady() {

    }
}
