package app.account2;

import com.eldezo.eachvpn.mvp.BasePresenter;
import com.trello.rxlifecycle.android.ActivityEvent;

import c.a.a.view.ConnectView;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for password-reset requests. Both calls end their subscriptions when the activity is
 * destroyed.
 */
public class ResetRequestPresenter extends BasePresenter<ConnectView> {

    public void requestPasswordReset(String emailName, String captcha) {
        // Progress is shown before the request starts. requestResetCode shows none.
        getView().showProgress();
        Observable.create(new PasswordResetRequestSource(this,emailName,captcha))
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.b())
                .compose(getView().lifecycleProvider(ActivityEvent.DESTROY))
                .subscribe(new PasswordResetRequestHandler(this), new PasswordResetRequestErrorHandler(this));
    }
    public void requestResetCode() {
        Observable.create(new ResetCodeSource(this))
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.b())
                .compose(getView().lifecycleProvider(ActivityEvent.DESTROY))
                .subscribe(new ResetCodeHandler(this), new ResetCodeErrorHandler(this));
    }
}
