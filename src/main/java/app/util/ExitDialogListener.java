/*
 * Dialog button handler that ignores which button was pressed: it dismisses the dialog, finishes
 * the activity and then ends the whole process with exit status 0.
 */
package app.util;

import android.app.Activity;

import app.dialog.MessageDialog;

final class ExitDialogListener implements MessageDialog.MessageButtonListener {
   final MessageDialog dialog;
   final Activity activity;

   ExitDialogListener(MessageDialog dialog, Activity activity) {
      this.dialog = dialog;
      this.activity = activity;
   }

   @Override
   public final void onButtonClick(int which) {
      this.dialog.dismiss();
      this.activity.finish();
      System.exit(0);
   }
}
