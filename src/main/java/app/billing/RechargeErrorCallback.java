package app.billing;

import android.widget.Toast;

import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.core.App;

class RechargeErrorCallback implements rx.functions.Action1<Throwable> {
    final RechargeFragment fragment;

    RechargeErrorCallback(RechargeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Stream errors stop the spinner and paging and show the same toast as a reply with a non-zero
     * code, through the app's context, which outlives the fragment's.
     */
    @Override public void call(Throwable throwable) {
        fragment.refreshLayout.setRefreshing(false);
        fragment.loadingMore = false;
        Toast.makeText(App.Companion.getInstance(), R.string.net_error, Toast.LENGTH_SHORT).show();
    }
}
