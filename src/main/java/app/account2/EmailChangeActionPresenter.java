/*
 * Starts an email change request. It shows progress, runs EmailChangeSource on the io scheduler
 * and delivers the result on the main thread to the success or error handler, and both handlers
 * hide the progress again.
 */
package app.account2;

import com.eldezo.eachvpn.mvp.BasePresenter;
import com.trello.rxlifecycle.android.ActivityEvent;

import c.a.a.view.EmailView;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EmailChangeActionPresenter extends BasePresenter<EmailView> {

    public void changeEmail(String password, String newEmail) {
        getView().showProgress();
        // The chain is bound to the view's DESTROY event, so a destroyed screen gets no callbacks.
        Observable.create(new EmailChangeSource(this,password, newEmail))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(getView().lifecycleProvider(ActivityEvent.DESTROY))
                .subscribe(new EmailChangeSuccessHandler(this, newEmail), new EmailChangeErrorHandler(this));
    }

}
