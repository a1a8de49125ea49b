/*
 * Handles the reset-password response. It hides progress first, parses the raw text as BaseBean,
 * and on code 0 tells the view the password was reset.
 */
package app.account2;

import android.widget.Toast;

import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.gsonbean.BaseBean;
import com.google.gson.Gson;

class ResetPasswordAction implements rx.functions.Action1 {

    final ResetRequestPresenter presenter;

    ResetPasswordAction(ResetRequestPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object s) {
        presenter.getView().hideProgress();
        BaseBean rsq = new Gson().fromJson(s.toString(), BaseBean.class);
        if (rsq.getCode() == 0)
            presenter.getView().onPasswordReset();
        else {
            // Code -20 gets the verification-code toast; every other nonzero code gets the generic
            // set-password toast.
            if (rsq.getCode() == -20) {
                Toast.makeText(presenter.getView().getActivity(), R.string.verification_code_error, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(presenter.getView().getActivity(), R.string.set_new_password_error, Toast.LENGTH_LONG).show();
            }
        }
    }
}
