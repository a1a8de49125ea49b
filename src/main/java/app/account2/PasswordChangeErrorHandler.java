/*
 * Handles a failed password change request: it shows a long failure toast, then hides progress.
 */
package app.account2;

import android.widget.Toast;

import com.eldezo.eachvpn.R;

import rx.functions.Action1;

class PasswordChangeErrorHandler implements Action1<Throwable> {
    final PasswordResetPresenter presenter;

    PasswordChangeErrorHandler(PasswordResetPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Throwable e) {
        // PasswordChangeSuccessHandler shows this same toast when the code is not 0.
        Toast.makeText(presenter.getView().getActivity(),
                R.string.modify_password_fail, Toast.LENGTH_LONG).show();
        presenter.getView().hideProgress();
    }
}
