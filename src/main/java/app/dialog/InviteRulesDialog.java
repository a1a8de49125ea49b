/*
 * Shows a non-cancelable rules dialog with two buttons. Close logs an event and dismisses, while
 * confirm logs an event and calls FormatUtils.shareApp with the dialog's context.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.core.App;

import app.util.FormatUtils;

public class InviteRulesDialog extends AlertDialog implements View.OnClickListener
{
    private TextView confirmButton = null;
    private ImageView closeButton = null;

    public InviteRulesDialog(Context context)
    {
        super(context, R.style.FullWidthDialog);
    }

    @Override
    public void onClick(final View v)
    {
        switch (v.getId())
        {
            case R.id.btn_close:
            {
                App.Companion.getInstance().logEvent("User_Action", "Click_Invite_Rules_Box_Close_Button");

                dismiss();
                break;
            }
            case R.id.btn_confirm:
            {
                App.Companion.getInstance().logEvent("User_Action", "Click_Invite_Rules_Box_Invite_Button");

                // The dialog is not dismissed here, so it stays visible after the share call
                // returns.
                FormatUtils.INSTANCE.shareApp(getContext());
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invite_rule);

        // content view
        closeButton = (ImageView) findViewById(R.id.btn_close);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);

        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Back press and outside touches are ignored, so the close button is the way this class
        // dismisses itself.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Adds nothing to AlertDialog.show; the view lookups happen in onCreate, which the first show
     * triggers.
     */
    @Override
    public void show()
    {
        super.show();
    }
}
