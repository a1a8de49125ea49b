/*
 * A dialog that ignores the back key, so it closes only from code; it holds the login dialog
 * fragment it is given.
 */
package app.billing;

import android.app.Dialog;
import android.content.Context;

public final class BlockingDialog extends Dialog {
    final LoginDialogFragment owner;

    BlockingDialog(LoginDialogFragment owner, Context context, int themeId) {
        super(context, themeId);
        this.owner = owner;
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored
    }
}
