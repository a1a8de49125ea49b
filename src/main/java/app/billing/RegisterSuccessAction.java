/*
 * After a successful registration it hides progress and logs the event. It stores the password as
 * the account token, the email as the uid and the nickname, and only then calls goHome.
 */
package app.billing;

import com.eldezo.eachvpn.core.App;

import app.account.AccountInfo;

final class RegisterSuccessAction implements rx.functions.Action1<Object> {
    final LoginDialogFragment owner;
    final String password;
    final String nickname;

    RegisterSuccessAction(LoginDialogFragment owner, String password, String nickname) {
        this.owner = owner;
        this.password = password;
        this.nickname = nickname;
    }

    @Override public final void call(Object o) {
        LoginDialogFragment.hideProgress(owner);
        App.Companion.getInstance().logEvent("Register_Login", "Register_Succeed");
        AccountInfo.getInstance().setToken(password);
        AccountInfo.getInstance().setUid(LoginDialogFragment.getEmail(owner));
        AccountInfo.getInstance().setNickname(nickname);
        LoginDialogFragment.goHome(owner);
    }
}
