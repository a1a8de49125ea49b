package app.billing;

import android.widget.Toast;

import com.eldezo.eachvpn.R;

class RechargeErrorCallback implements rx.functions.Action1<Throwable> {
    final RechargeFragment fragment;

    RechargeErrorCallback(RechargeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Stream errors show the same toast as a reply with a non-zero code.
     */
    @Override public void call(Throwable throwable) {
        Toast.makeText(fragment.getContext(), R.string.net_error, Toast.LENGTH_SHORT).show();
    }
}
