/*
 * Error callback for verifyEmail: hides the progress shown by EmailVerifyPresenter and shows a
 * long net-error toast, whatever the Throwable.
 */
package app.account2;

import android.widget.Toast;

import com.eldezo.eachvpn.R;

import rx.functions.Action1;

class NetErrorAction implements Action1<Throwable> {

    final EmailVerifyPresenter presenter;

    NetErrorAction(EmailVerifyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Throwable throwable) {
        presenter.getView().hideProgress();
        Toast.makeText(presenter.getView().getActivity(), R.string.net_error, Toast.LENGTH_LONG).show();
    }
}
