/*
 * Runs two requests for the forgotten password screen. Each runs on the io scheduler, delivers on
 * the main thread and is bound to the view's DESTROY event. requestResetCode uses
 * SendResetCodeSubscribe, and requestPasswordReset sends the verify code and new password through
 * ForgetPasswordSubscribe.
 */
package app.account2;

import com.eldezo.eachvpn.mvp.BasePresenter;
import com.trello.rxlifecycle.android.ActivityEvent;

import c.a.a.view.ForgetPasswordView;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ResetRequestPresenter extends BasePresenter<ForgetPasswordView> {

    public void requestPasswordReset(String verifyCode, String newPassword) {
        // Only this request shows progress; requestResetCode starts without it.
        getView().showProgress();
        Observable.create(new ForgetPasswordSubscribe(this,verifyCode,newPassword))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(getView().lifecycleProvider(ActivityEvent.DESTROY))
                .subscribe(new ResetPasswordAction(this), new SetPasswordErrorAction(this));
    }
    public void requestResetCode() {
        Observable.create(new SendResetCodeSubscribe(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(getView().lifecycleProvider(ActivityEvent.DESTROY))
                .subscribe(new SendCodeAction(this), new SendCodeErrorAction(this));
    }
}
