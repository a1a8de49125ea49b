package app.billing;

import app.account.AccountInfo;

import rx.functions.Action1;

final class LoginSuccessHandler implements Action1{
    
    final private LoginDialogFragment   parent;
    final private String                password;
    
    LoginSuccessHandler(LoginDialogFragment parent, String password) {
        this.parent = parent;
        this.password = password;
    }
    
    @Override
    final public void call(Object result) {
        // Progress is hidden first, then the token and uid are stored, then home is opened. The
        // token stored is the password passed in, not result.
        LoginDialogFragment.hideProgress(parent);
        AccountInfo.getInstance().setToken(password);
        AccountInfo.getInstance().setUid(LoginDialogFragment.getEmail(parent));
        LoginDialogFragment.goHome(parent);
    }
}
