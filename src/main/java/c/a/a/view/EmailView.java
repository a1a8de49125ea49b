package c.a.a.view;

import com.eldezo.eachvpn.mvp.MvpView;

public interface EmailView extends MvpView {

    /**
     * Receives the error as a String result rather than as a resource id.
     */
    void showEmailError(String result);

}
