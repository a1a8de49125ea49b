/*
 * Parses the password change response as BaseBean JSON. Code 0 tells the view the password
 * changed; any other code shows the long failure toast.
 */
package app.account2;

import android.widget.Toast;

import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.gsonbean.BaseBean;
import com.google.gson.Gson;

import rx.functions.Action1;

class PasswordChangeSuccessHandler implements Action1 {
    final PasswordResetPresenter presenter;

    PasswordChangeSuccessHandler(PasswordResetPresenter presenter) {
        this.presenter = presenter;

    }

    @Override
    public void call(Object s) {
        // Progress is hidden before parsing, so it clears on both outcomes.
        presenter.getView().hideProgress();
        BaseBean rsq = new Gson().fromJson(s.toString(), BaseBean.class);
        if (rsq.getCode() == 0) {
            presenter.getView().onPasswordChanged();
        } else {
            Toast.makeText(presenter.getView().getActivity(),
                    R.string.modify_password_fail, Toast.LENGTH_LONG).show();
        }
    }
}
