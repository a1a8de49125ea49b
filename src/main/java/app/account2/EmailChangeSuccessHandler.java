/*
 * Parses the email change response as BaseBean JSON. Code 0 confirms with a toast and puts the new
 * email into the view; any other code shows the invalid-email toast.
 */
package app.account2;

import android.widget.Toast;

import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.gsonbean.BaseBean;
import com.google.gson.Gson;

import rx.functions.Action1;

class EmailChangeSuccessHandler implements Action1 {
    final EmailChangeActionPresenter presenter;
    /**
     * The address sent in the request, kept so the view can show it once the server answers with
     * code 0.
     */
    final String email;

    EmailChangeSuccessHandler(EmailChangeActionPresenter presenter, String email) {
        this.presenter = presenter;
        this.email = email;

    }

    @Override
    public void call(Object s) {
        presenter.getView().hideProgress();
        // toString() is needed because the source emits an untyped Object, not a String.
        BaseBean rsq = new Gson().fromJson(s.toString(), BaseBean.class);
        if (rsq.getCode() == 0) {
            Toast.makeText(presenter.getView().getActivity(),
                    R.string.modify_email_success, Toast.LENGTH_SHORT).show();
            presenter.getView().setEmail(email);
        } else {
            Toast.makeText(presenter.getView().getActivity(),
                    R.string.login_email_invalid, Toast.LENGTH_SHORT).show();
        }
    }
}
