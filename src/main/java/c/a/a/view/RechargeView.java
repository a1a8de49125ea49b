package c.a.a.view;

import com.eldezo.eachvpn.mvp.MvpView;

/**
 * 充值页面
 */
public interface RechargeView extends MvpView {

    /**
     * Neither outcome carries detail; the view chooses any message text itself.
     */
    void showRechargeSuccess();
    void showRechargeFailed();

}
