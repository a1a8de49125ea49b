/*
 * Handles the verifyEmail reply: hides progress and parses it as a BaseBean. Code 0 tells the view
 * the email is verified, and any other code shows a long verification-code-error toast.
 */
package app.account2;

import android.widget.Toast;

import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.gsonbean.BaseBean;
import com.google.gson.Gson;

import rx.functions.Action1;

class VerifyCodeResultAction implements Action1 {

    final EmailVerifyPresenter presenter;

    VerifyCodeResultAction(EmailVerifyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object o) {
        presenter.getView().hideProgress();
        BaseBean rsq = new Gson().fromJson(o.toString(), BaseBean.class);
        if (rsq.getCode() == 0) {
            presenter.getView().onEmailVerified();
        } else {
            Toast.makeText(presenter.getView().getActivity(), R.string.verification_code_error, Toast.LENGTH_LONG).show();
        }
    }
}
