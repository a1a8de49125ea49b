package c.a.a.view;

import com.eldezo.eachvpn.mvp.MvpView;

/**
 * 修改密码页面
 */
public interface ModifyPasswordView extends MvpView {

    /**
     * This is the only method ModifyPasswordView adds to what MvpView declares.
     */
    void onPasswordChanged();

}
