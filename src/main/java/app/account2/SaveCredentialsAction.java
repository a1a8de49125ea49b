package app.account2;

import app.account.AccountInfo;

/**
 * On success it writes both constructor values into AccountInfo, then notifies the view. The
 * response object is ignored.
 */
class SaveCredentialsAction implements rx.functions.Action1 {

    final EmailChangePresenter owner;
    final String account;
    final String password;

    SaveCredentialsAction(EmailChangePresenter owner, String account, String password) {
        this.owner = owner;
        this.account = account;
        this.password = password;
    }

    @Override
    public void call(Object s) {
        AccountInfo.getInstance().setToken(account);
        AccountInfo.getInstance().setUid(password);
        owner.view.onSuccess();
    }
}
