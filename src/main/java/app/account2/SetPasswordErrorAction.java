/*
 * Error path for setting a new password. It hides progress, as ResetPasswordAction does on
 * success, and shows the generic set-password toast whatever the Throwable says.
 */
package app.account2;

import android.widget.Toast;

import com.eldezo.eachvpn.R;

class SetPasswordErrorAction implements rx.functions.Action1<Throwable> {

    final ResetRequestPresenter presenter;

    SetPasswordErrorAction(ResetRequestPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Throwable e) {
        presenter.getView().hideProgress();
        Toast.makeText(presenter.getView().getActivity(), R.string.set_new_password_error, Toast.LENGTH_LONG).show();
    }
}
