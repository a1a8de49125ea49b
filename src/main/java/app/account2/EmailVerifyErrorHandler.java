/*
 * Handles a failed email verification check: it hides progress and shows a short network error
 * toast.
 */
package app.account2;

import android.widget.Toast;

import com.eldezo.eachvpn.R;

import rx.functions.Action1;

class EmailVerifyErrorHandler implements Action1<Throwable> {
    final EmailVerifyPresenter presenter;

    EmailVerifyErrorHandler(EmailVerifyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Throwable e) {
        presenter.getView().hideProgress();
        // EmailVerifyHandler shows this same toast when the code is not 0.
        Toast.makeText(presenter.getView().getActivity(),
                R.string.net_error, Toast.LENGTH_SHORT).show();
    }
}
