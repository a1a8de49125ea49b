/*
 * Checks credentials locally and runs the login request on the io scheduler, delivering the result
 * on the main thread. Saved credentials come from LocalPreferences. The constructor registers the
 * presenter on the default EventBus, and its TypedItem handler only reads the item's type.
 */
package app.account2;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.eldezo.eachvpn.mvp.BasePresenter;
import com.eldezo.eachvpn.sp.LocalPreferences;
import com.trello.rxlifecycle.android.ActivityEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.model.TypedItem;
import c.a.a.view.LoginView;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter of the login page: logs in with the stored or given credentials. Requests are bound to
 * the view's DESTROY event.
 */
public class LoginPresenter extends BasePresenter<LoginView> {
    /**
     * The view passed to the constructor; loginWithSavedAccount reports errors here instead of
     * through getView().
     */
    LoginView view;

    public LoginPresenter(LoginView view) {
        this.view = view;
        EventBus.getDefault().register(this);
    }
    /**
     * Both values must be non-empty and the password at least 6 characters long. For example
     * "abc12" has 5 and fails, while "abc123" passes.
     */
    public static boolean isValidCredentials(String email, String password) {
        return !TextUtils.isEmpty(email) && !TextUtils.isEmpty(password) && password.length() >= 6;
    }
    @SuppressLint("CheckResult")
    public void login(String email, String password) {
        // login does not validate its arguments; loginWithSavedAccount checks them first with
        // isValidCredentials.
        Observable.create(new LoginSubscribe(this,email,password))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(getView().lifecycleProvider(ActivityEvent.DESTROY))
                .subscribe(new SaveCredentialsAction(this,password,email), new ErrorLogAction(this));
    }

    @Override
    public void onReady() {
        super.onReady();
    }
    public void loginWithSavedAccount(){
        String email = LocalPreferences.getInstance().getUserName();
        String password = LocalPreferences.getInstance().getUserPassword();
        if(isValidCredentials(email, password)) {
            login(email, password);
        } else {
            // Saved values that fail the check, such as a missing password, reach the view as an
            // error and no request is sent.
            view.showError("");
        }
    }


    @Subscribe
    public void onEventMainThread(TypedItem item) {
        item.getType();
    }

}
