/*
 * Contract a presenter's view must meet: progress and message display, view lookup by id, access
 * to its Activity, and RxLifecycle transformers tied to activity events.
 */
package com.eldezo.eachvpn.mvp;

import android.app.Activity;
import android.view.View;

import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.android.ActivityEvent;

/**
 * Base Interface to use looser coupling
 */
public interface MvpView {

    void showProgress();

    void hideProgress();

    void showMessage(String message, boolean cancelable);

    View getViewById(int id);


    <T> LifecycleTransformer<T> lifecycleProvider(ActivityEvent event);

    <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event);

    Activity getActivity();
}
