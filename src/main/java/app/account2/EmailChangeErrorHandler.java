/*
 * Handles a failed email change request: it hides progress and shows a short invalid-email toast.
 */
package app.account2;

import android.widget.Toast;

import com.eldezo.eachvpn.R;

import rx.functions.Action1;

class EmailChangeErrorHandler implements Action1<Throwable> {
    final EmailChangeActionPresenter presenter;

    EmailChangeErrorHandler(EmailChangeActionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Throwable e) {
        presenter.getView().hideProgress();
        // EmailChangeSuccessHandler shows this same message for a non-zero code, so the user sees
        // both kinds of failure the same way.
        Toast.makeText(presenter.getView().getActivity(),
                R.string.login_email_invalid, Toast.LENGTH_SHORT).show();

    }
}
