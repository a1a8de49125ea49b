/*
 * Error path for sending the reset code. It shows the send-failure toast and calls
 * onCodeSendFailed, as SendCodeAction does for a nonzero code; the Throwable is not read.
 */
package app.account2;

import android.widget.Toast;

import com.eldezo.eachvpn.R;

class SendCodeErrorAction implements rx.functions.Action1<Throwable> {

    final ResetRequestPresenter presenter;

    SendCodeErrorAction(ResetRequestPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Throwable e) {
        Toast.makeText(presenter.getView().getActivity(), R.string.verification_code_send_fail, Toast.LENGTH_LONG).show();
        presenter.getView().onCodeSendFailed();
    }
}
