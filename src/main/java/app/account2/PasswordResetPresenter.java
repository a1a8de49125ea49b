/*
 * Changes the password using the old and new one. It shows progress, runs PasswordResetSource on
 * the io scheduler and delivers the result on the main thread to PasswordChangeSuccessHandler or
 * PasswordChangeErrorHandler.
 */
package app.account2;

import com.eldezo.eachvpn.mvp.BasePresenter;
import com.trello.rxlifecycle.android.ActivityEvent;

import c.a.a.view.ModifyPasswordView;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PasswordResetPresenter extends BasePresenter<ModifyPasswordView> {

    public void resetPassword(String oldPassword, String newPassword) {
        getView().showProgress();
        // The chain is bound to the view's DESTROY event, so a closed screen gets no callbacks.
        Observable.create(new PasswordResetSource(this,oldPassword, newPassword))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(getView().lifecycleProvider(ActivityEvent.DESTROY))
                .subscribe(new PasswordChangeSuccessHandler(this), new PasswordChangeErrorHandler(this));
    }

}
