/*
 * Handles the reply to a code request, parsed as a BaseBean: code 0 calls onVerifyCodeSent, and
 * any other code shows the send-failed toast and calls onVerifyCodeSendFailed. It hides no
 * progress, since sendVerifyCode shows none.
 */
package app.account2;

import android.widget.Toast;

import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.gsonbean.BaseBean;
import com.google.gson.Gson;

import rx.functions.Action1;

class VerifyCodeSentAction implements Action1 {

    final EmailVerifyPresenter presenter;

    VerifyCodeSentAction(EmailVerifyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object o) {
        BaseBean rsq = new Gson().fromJson(o.toString(), BaseBean.class);
        if (rsq.getCode() == 0) {
            presenter.getView().onVerifyCodeSent();
        } else {
            Toast.makeText(presenter.getView().getActivity(), R.string.verification_code_send_fail, Toast.LENGTH_LONG).show();
            presenter.getView().onVerifyCodeSendFailed();
        }
    }
}
