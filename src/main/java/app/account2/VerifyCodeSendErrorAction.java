/*
 * Error callback for sending a code: shows a long send-failed toast, then calls
 * onVerifyCodeSendFailed, the same pair VerifyCodeSentAction uses for a non-zero code.
 */
package app.account2;

import android.widget.Toast;

import com.eldezo.eachvpn.R;

import rx.functions.Action1;

class VerifyCodeSendErrorAction implements Action1<Throwable> {

    final EmailVerifyPresenter presenter;

    VerifyCodeSendErrorAction(EmailVerifyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Throwable throwable) {
        Toast.makeText(presenter.getView().getActivity(), R.string.verification_code_send_fail, Toast.LENGTH_LONG).show();
        presenter.getView().onVerifyCodeSendFailed();
    }
}
