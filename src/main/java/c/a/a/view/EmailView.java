package c.a.a.view;

import com.eldezo.eachvpn.mvp.MvpView;

public interface EmailView extends MvpView {

    /**
     * Receives the new email after a successful change.
     */
    void setEmail(String result);

}
