package app.account2;

import android.widget.Toast;

import com.eldezo.eachvpn.R;

/**
 * Shared error handler for InvitePresenter2 chains. It shows one generic network-error toast and
 * ignores the Throwable's content.
 */
class NetErrorToast implements rx.functions.Action1<Throwable> {

    final InvitePresenter2 presenter;

    NetErrorToast(InvitePresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Throwable e) {
        Toast.makeText(presenter.getView().getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
    }
}
