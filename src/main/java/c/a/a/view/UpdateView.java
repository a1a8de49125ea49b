/*
 * View callbacks for the update dialog, the order account list shown and then updated,
 * update-check completion and VPN service activity.
 */
package c.a.a.view;

import com.eldezo.eachvpn.gsonbean.UpdateInfo;
import com.eldezo.eachvpn.mvp.MvpView;

import app.account.UserAccount;

import java.util.List;

/**
 * 
 * App升级界面
 */
public interface UpdateView extends MvpView {

    void showUpdateDialog(UpdateInfo info);

    void showOrderList(List<UserAccount> accounts);

    void updateOrderList(List<UserAccount> accounts);

    void onUpdateChecked();

    void onVpnServiceActive();

}
