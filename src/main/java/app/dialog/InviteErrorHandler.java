/*
 * Handles a failed reward request on the main thread: it hides the owning activity's progress and
 * shows the throwable's message as a long toast.
 */
package app.dialog;

import android.widget.Toast;

import com.eldezo.eachvpn.activity.BaseActivity;

import rx.functions.Action1;

class InviteErrorHandler implements Action1<Throwable>
{
    final InviteDialog dialog;

    InviteErrorHandler(final InviteDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void call(Throwable throwable)
    {
        ((BaseActivity)dialog.activity).hideProgress();
        Toast.makeText(dialog.getContext(), throwable.getMessage(), Toast.LENGTH_LONG).show();
    }
}
