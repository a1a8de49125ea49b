package app.account2;

import android.widget.Toast;

import com.eldezo.eachvpn.R;

/**
 * Shared error handler for InviteRecordPresenter chains. It shows one generic network-error toast and
 * ignores the Throwable's content.
 */
class NetErrorToast implements rx.functions.Action1<Throwable> {

    final InviteRecordPresenter presenter;

    NetErrorToast(InviteRecordPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Throwable e) {
        Toast.makeText(presenter.getView().getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
    }
}
