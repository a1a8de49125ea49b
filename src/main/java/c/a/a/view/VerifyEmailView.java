/*
 * Callbacks that EmailVerifyPresenter's handlers call for a code sent, a code send failed and a
 * verified email.
 */
package c.a.a.view;

import com.eldezo.eachvpn.mvp.MvpView;

/**
 * 验证邮箱页面
 */
public interface VerifyEmailView extends MvpView {
    void onVerifyCodeSendFailed();
    void onVerifyCodeSent();
    void onEmailVerified();
    void setVerified(boolean enabled);
}
