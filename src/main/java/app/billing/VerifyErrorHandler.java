/*
 * Shows a network-error toast when a step of the login dialog fails, ignoring the error's own
 * message.
 */
package app.billing;

import android.widget.Toast;

import com.eldezo.eachvpn.R;

import rx.functions.Action1;

final class VerifyErrorHandler implements Action1<Throwable> {
    
    final private LoginDialogFragment parent;
    
    VerifyErrorHandler(LoginDialogFragment parent) {
        this.parent = parent;
    }
    
    @Override
    final public void call(Throwable throwable) {
        // The check skips the toast once the fragment is detached, when getActivity() would give
        // null.
        if (parent.isAdded())
            Toast.makeText(parent.getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
    }
}
