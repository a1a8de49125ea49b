package c.a.a.view;

import com.eldezo.eachvpn.mvp.MvpView;

/**
 * 支付页面
 */
public interface PayView extends MvpView {
    /**
     * Called both on a non-zero response code and on a send error.
     */
    void onVerifyCodeSendFailed();
    void onVerifyCodeSent();
    void onEmailVerified();
    void setVerified(boolean enabled);
}
