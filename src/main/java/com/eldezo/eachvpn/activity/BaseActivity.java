/*
 * Base for the app's activities that implements MvpView around a single progress dialog:
 * showMessage and showProgress each cancel any dialog still showing before creating a new one, so
 * the field holds the latest. It also binds Rx streams to lifecycle events and sets the status bar
 * style on create.
 */
package com.eldezo.eachvpn.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import app.util.FormatUtils;
import com.eldezo.eachvpn.mvp.MvpView;
import com.eldezo.eachvpn.ui.StatusBarUtil;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

public abstract class  BaseActivity extends RxAppCompatActivity implements MvpView {

    private ProgressDialog progressDialog;

    @Override
    public View getViewById(int id) {
        return findViewById(id);
    }

    @Override
    public <T> LifecycleTransformer<T> lifecycleProvider(ActivityEvent event) {
        // bindUntilEvent ends the stream when the activity reaches the given event, such as
        // DESTROY.
        return bindUntilEvent(event);
    }

    @Override
    public void showMessage(String message, boolean cancelable) {
        hideProgress();
        progressDialog = FormatUtils.INSTANCE.createProgressDialog(this, message, cancelable);
    }

    @Override
    public void hideProgress() {
        // The field is not cleared after cancel, so a second call finds the dialog not showing and
        // does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    @Override
    public void showProgress() {
        hideProgress();
        progressDialog = FormatUtils.INSTANCE.createProgressDialog(this, "", false);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        StatusBarUtil.setStatusBarStyle(window, false);
    }
}
