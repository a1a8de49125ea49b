package app.billing;

import com.eldezo.eachvpn.core.App;

import app.account.AccountInfo;

final class RegisterSuccessAction<T> implements rx.functions.Action1<Object> {
    final LoginDialogFragment owner;
    final String username;
    final String password;

    RegisterSuccessAction(LoginDialogFragment owner, String username, String password) {
        this.owner = owner;
        this.username = username;
        this.password = password;
    }

    /**
     * Order on success: hide progress, track the event, store the account fields, then go home, so
     * the fields are set before navigation.
     */
    @Override public final void call(Object o) {
        LoginDialogFragment.hideProgress(owner);
        App.Companion.getInstance().logEvent("Register_Login", "Register_Succeed");
        AccountInfo.getInstance().setToken(username);
        AccountInfo.getInstance().setUid(LoginDialogFragment.getEmail(owner));
        AccountInfo.getInstance().setNickname(password);
        LoginDialogFragment.goHome(owner);
    }
}
