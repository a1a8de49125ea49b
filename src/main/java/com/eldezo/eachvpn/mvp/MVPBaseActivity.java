/*
 * Activity base that builds its presenter in onCreate, hands it the activity's Handler and
 * attaches itself as the view. It also registers in the app's activity stack, and onDestroy undoes
 * both steps.
 */
package com.eldezo.eachvpn.mvp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

import com.eldezo.eachvpn.activity.BaseActivity;
import com.eldezo.eachvpn.core.App;
import com.eldezo.eachvpn.ui.StatusBarUtil;

/**
 * Base Activity that facilitates integration of MVP
 */
public abstract class MVPBaseActivity<P extends BasePresenter> extends BaseActivity {

    public P presenter;

    /**
     * Bound to the looper of the thread that constructs the activity, and shared with the
     * presenter.
     */
    public final Handler handler = new Handler(Looper.myLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before any content view is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarUtil.setStatusBarStyle(getWindow(), false);
        presenter = createPresenter();
        presenter.setHandler(handler);
        //Attach View to Presenter
        presenter.attachView(this);
        App.Companion.getInstance().getActivityStack().addActivity(this);
    }

    protected abstract P createPresenter();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.Companion.getInstance().getActivityStack().removeActivity(this);
        presenter.releaseView();
    }

    @Override
    protected void onPause() {
        // Exceptions from the superclass onPause are printed and swallowed.
        try {
            super.onPause();
        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
