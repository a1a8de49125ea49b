/*
 * Handles a Boolean connection result and, after one second, either runs GiftConnectedRunnable if
 * the loading dialog is showing or retries the inventory query through RetryQueryRunnable.
 */
package app.account2;

import android.widget.TextView;

import com.eldezo.eachvpn.R;

import rx.functions.Action1;

class ConnectedAction implements Action1 {

    final GooglePayPresenter presenter;

    ConnectedAction(GooglePayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object o) {
        boolean connected = (Boolean) o;
        if (presenter.connectReported) return;

        // Only a true value latches the early return above; after a false value, a later true
        // still gets through.
        presenter.connectReported = connected;
        if (presenter.loadingDialog!=null && presenter.loadingDialog.isShowing()) {
            ((TextView) presenter.loadingDialog.findViewById(R.id.btn_confirm)).setText(presenter.getView().getActivity().getString(R.string.vpn_connect_success));
            presenter.handler.postDelayed(new GiftConnectedRunnable(this), 1000);
        } else {
            presenter.handler.postDelayed(new RetryQueryRunnable(this), 1000);
        }
    }

}
