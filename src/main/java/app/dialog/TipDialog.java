/*
 * Shows an HTML message above a plain tip line, with a confirm button and a close icon, configured
 * by setters before show. show runs super.show first so that onCreate binds the views, then fills
 * them; an empty confirmText leaves the layout's button text. Close reports 0 to the listener and
 * then dismisses the dialog, while confirm reports 1 and leaves dismissal to the listener. Back
 * press and outside touches are ignored.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldezo.eachvpn.R;

public class TipDialog extends AlertDialog implements View.OnClickListener
{
    /**
     * Parsed with Html.fromHtml in show, so tags in the string become styling rather than literal
     * text.
     */
    private String htmlMessage = "";
    private CharSequence tipText = "";
    private TextView messageView = null;
    private TextView tipView = null;
    private TipButtonListener listener = null;
    private TextView confirmView = null;
    private CharSequence confirmText = "";
    private ImageView closeButton = null;

    public TipDialog(Context context)
    {
        super(context, R.style.FullWidthDialog);
    }

    public TipDialog setListener(TipButtonListener listener)
    {
        this.listener = listener;
        return this;
    }

    public TipDialog setConfirmText(CharSequence confirmText)
    {
        this.confirmText = confirmText;
        return this;
    }

    public TipDialog setTipText(CharSequence tipText)
    {
        this.tipText = tipText;
        return this;
    }

    public TipDialog setHtmlMessage(String message)
    {
        this.htmlMessage = message;
        return this;
    }

    @Override
    public void onClick(final View v)
    {
        switch (v.getId())
        {
            case R.id.btn_close:
            {
                if (listener != null)
                {
                    listener.onButtonClick(0);
                }
                // Runs after the listener, so close dismisses the tip even when no listener is
                // set.
                dismiss();
                break;
            }
            case R.id.btn_confirm:
            {
                if (listener != null)
                {
                    listener.onButtonClick(1);
                }
                // Confirm does not dismiss here; with no listener set, the button does nothing.
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invite_tip);

        // content view
        closeButton = (ImageView) findViewById(R.id.btn_close);
        messageView = (TextView) findViewById(R.id.message_text_view);
        tipView = (TextView) findViewById(R.id.tip_text_view);
        confirmView = (TextView) findViewById(R.id.btn_confirm);

        closeButton.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show()
    {
        // Must precede the setText calls: the first show runs onCreate, which assigns messageView,
        // tipView and confirmView.
        super.show();
        messageView.setText(Html.fromHtml(htmlMessage));
        tipView.setText(tipText);

        if (!TextUtils.isEmpty(confirmText))
        {
            confirmView.setText(confirmText);
        }
    }

    public interface TipButtonListener
    {
        void onButtonClick(int which);
    }
}
