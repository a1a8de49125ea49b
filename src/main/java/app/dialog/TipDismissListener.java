/*
 * Dismisses the tip dialog it was built with when either button is pressed, leaving the
 * InviteDialog underneath open.
 */
package app.dialog;

class TipDismissListener implements TipDialog.TipButtonListener
{
    final InviteDialog outer;
    final TipDialog tipDialog;

    TipDismissListener(final InviteDialog outer, final TipDialog tipDialog)
    {
        this.outer = outer;
        this.tipDialog = tipDialog;
    }

    @Override
    public void onButtonClick(int which)
    {
        tipDialog.dismiss();
    }
}
