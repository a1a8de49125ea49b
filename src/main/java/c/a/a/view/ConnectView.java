package c.a.a.view;

import com.eldezo.eachvpn.mvp.MvpView;

/**
 * 
 * Vpn界面
 * 
 */
public interface ConnectView extends MvpView {

    /**
     * 正在链接中
     */
    void onConnecting();

    /**
     * 链接成功
     */
    void onConnected();

    /**
     * 链接失败
     */
    void onConnectFailed();

}
