package c.a.a.view;

import com.eldezo.eachvpn.mvp.MvpView;

/**
 * 
 * 找回密码界面
 * 
 */
public interface ForgetPasswordView extends MvpView {

    /**
     * 验证码已发送
     */
    void onCodeSent();

    /**
     * 密码已重置
     */
    void onPasswordReset();

    /**
     * 验证码发送失败
     */
    void onCodeSendFailed();

}
