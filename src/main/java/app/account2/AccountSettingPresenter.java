/*
 * Binds a presenter to SettingsView, adding no behavior to BasePresenter.
 */
package app.account2;

import com.eldezo.eachvpn.mvp.BasePresenter;
import c.a.a.view.SettingsView;

public class AccountSettingPresenter extends BasePresenter<SettingsView> {
}
