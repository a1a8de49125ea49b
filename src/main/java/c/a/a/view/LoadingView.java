package c.a.a.view;

import com.eldezo.eachvpn.mvp.MvpView;

/**
 * 加载页面
 */
public interface LoadingView extends MvpView {

    /**
     * This is the only method LoadingView adds to what MvpView declares.
     */
    void onPasswordChanged();

}
