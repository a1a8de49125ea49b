/*
 * After a successful login, stores the password as the account token and the email as the uid,
 * then notifies the view; the emitted value is ignored.
 */
package app.account2;

import app.account.AccountInfo;

class SaveCredentialsAction implements rx.functions.Action1 {

    final LoginPresenter owner;
    final String password;
    final String email;

    SaveCredentialsAction(LoginPresenter owner, String password, String email) {
        this.owner = owner;
        this.password = password;
        this.email = email;
    }

    @Override
    public void call(Object s) {
        AccountInfo.getInstance().setToken(password);
        AccountInfo.getInstance().setUid(email);
        owner.view.onSuccess();
    }
}
