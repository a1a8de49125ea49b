/*
 * Parses the email verification response as CheckVerifyEmailRsq JSON. Code 0 passes the data's
 * verified flag to the view; any other code shows the network error toast.
 */
package app.account2;

import android.widget.Toast;

import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.gsonbean.CheckVerifyEmailRsq;
import com.google.gson.Gson;

import rx.functions.Action1;

class EmailVerifyHandler implements Action1 {
    final EmailVerifyPresenter presenter;

    EmailVerifyHandler(EmailVerifyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object s) {
        // Progress is hidden before parsing, so it clears whichever branch follows.
        presenter.getView().hideProgress();
        CheckVerifyEmailRsq rsq =  new Gson().fromJson(s.toString(), CheckVerifyEmailRsq.class);
        if (rsq.getCode() == 0) {
            presenter.getView().setVerified(rsq.getData().isVerified());
        } else {
            Toast.makeText(presenter.getView().getActivity(),
                    R.string.net_error, Toast.LENGTH_SHORT).show();
        }

    }
}
