/*
 * Runnable that hides the presenter's progress indicator and shows a short toast with the
 * checking_google_conn_fail text, using the view's activity as context; when the presenter has no
 * view it does nothing.
 */
package app.account2;

import android.content.Context;
import android.widget.Toast;

import com.eldezo.eachvpn.R;

class ConnFailRunnable implements Runnable {
    final GooglePayPresenter presenter;

    ConnFailRunnable(GooglePayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (presenter.getView() != null) {
            presenter.getView().hideProgress();
            Context context = presenter.getView().getActivity();
            Toast.makeText(context, context.getText(R.string.checking_google_conn_fail)
                    , Toast.LENGTH_SHORT).show();
        }
    }
}
