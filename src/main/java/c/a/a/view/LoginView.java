/*
 * View callbacks for login: showError receives a message, and onSuccess receives nothing.
 */
package c.a.a.view;

import com.eldezo.eachvpn.mvp.MvpView;

public interface LoginView extends MvpView {

    void showError(String msg);
    void onSuccess();

}
