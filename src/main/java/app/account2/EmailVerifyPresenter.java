/*
 * Runs three email requests for a VerifyEmailView: checking an entered code, checking verified
 * status and sending a code. Each builds an Observable from its OnSubscribe class, runs it on the
 * io scheduler, delivers on the main thread and is composed with the view's lifecycle transformer
 * for ActivityEvent.DESTROY.
 */
package app.account2;

import com.trello.rxlifecycle.android.ActivityEvent;

import com.eldezo.eachvpn.mvp.BasePresenter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import c.a.a.view.VerifyEmailView;

public class EmailVerifyPresenter extends BasePresenter<VerifyEmailView> {

    /**
     * Shows progress first; VerifyCodeResultAction or NetErrorAction hides it again.
     */
    public void verifyEmail(String email) {
        getView().showProgress();
        Observable.create(new VerifyEmailObservable(this, email))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(getView().lifecycleProvider(ActivityEvent.DESTROY))
                .subscribe(new VerifyCodeResultAction(this), new NetErrorAction(this));
    }

    public void checkEmailVerified() {
        getView().showProgress();
        Observable.create(new EmailVerifiedObservable(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(getView().lifecycleProvider(ActivityEvent.DESTROY))
                .subscribe(new EmailVerifyHandler(this), new EmailVerifyErrorHandler(this));
    }

    /**
     * Shows no progress, unlike the other two; results go to VerifyCodeSentAction or
     * VerifyCodeSendErrorAction.
     */
    public void sendVerifyCode() {
        Observable.create(new CaptchaVerifyObservable(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(getView().lifecycleProvider(ActivityEvent.DESTROY))
                .subscribe(new VerifyCodeSentAction(this), new VerifyCodeSendErrorAction(this));
    }

}
