package app.billing;

import android.widget.Toast;

import com.eldezo.eachvpn.R;

import rx.functions.Action1;

/**
 * Any failure of the gift request shows a short network-error toast. The spinner and paging state
 * are left unchanged.
 */
class ErrorHandler implements Action1<Throwable> {

    final private GiftFragment parent;

    ErrorHandler(GiftFragment parent){

        this.parent = parent;
    }

    @Override
    public void call(Throwable throwable) {
        Toast.makeText(parent.getContext(), R.string.net_error, Toast.LENGTH_SHORT).show();
    }
}
