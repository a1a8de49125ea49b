package app.billing;

import android.widget.Toast;

import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.core.App;

import rx.functions.Action1;

/**
 * Any failure of the gift request stops the spinner and paging and shows a short network-error
 * toast, through the app's context, which outlives the fragment's.
 */
class ErrorHandler implements Action1<Throwable> {

    final private GiftFragment parent;

    ErrorHandler(GiftFragment parent){

        this.parent = parent;
    }

    @Override
    public void call(Throwable throwable) {
        parent.refreshLayout.setRefreshing(false);
        parent.loadingMore = false;
        Toast.makeText(App.Companion.getInstance(), R.string.net_error, Toast.LENGTH_SHORT).show();
    }
}
