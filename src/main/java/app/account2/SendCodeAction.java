/*
 * Handles the send-code response. Code 0 calls onCodeSent; any other code shows the send-failure
 * toast and calls onCodeSendFailed, the same as SendCodeErrorAction on error.
 */
package app.account2;

import android.widget.Toast;

import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.gsonbean.BaseBean;
import com.google.gson.Gson;

class SendCodeAction implements rx.functions.Action1 {

    final ResetRequestPresenter presenter;

    SendCodeAction(ResetRequestPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object s) {
        // Parses the raw response text as BaseBean.
        BaseBean rsq = new Gson().fromJson(s.toString(), BaseBean.class);
        if (rsq.getCode() == 0)
            presenter.getView().onCodeSent();
        else {
            Toast.makeText(presenter.getView().getActivity(), R.string.verification_code_send_fail, Toast.LENGTH_LONG).show();
            presenter.getView().onCodeSendFailed();
        }
    }
}
