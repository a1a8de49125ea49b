/*
 * Shows a message with a confirm area and a close icon, configured through setters before show.
 * The setters only store values. show calls super.show first, which runs onCreate and binds the
 * views, and then copies the message, confirm text, icon and close visibility into them. Clicks go
 * to MessageButtonListener as 0 for close and 1 for confirm, and this class never calls dismiss,
 * so dismissal is left to the listener.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldezo.eachvpn.R;

public class MessageDialog extends AlertDialog implements View.OnClickListener
{
    /**
     * A drawable resource id; the default 0 means no icon is drawn.
     */
    private int iconRes;
    private String message = "";
    private TextView messageView = null;
    private MessageButtonListener listener = null;
    private View confirmView = null;
    private TextView confirmTextView = null;
    private String confirmText = "";
    private ImageView closeButton = null;
    /**
     * Read in show: false sets the close icon INVISIBLE, which keeps its layout space.
     */
    private Boolean closeVisible = true;

    public MessageDialog(Context context)
    {
        super(context, R.style.FullWidthDialog);
    }

    public MessageDialog setListener(MessageButtonListener listener)
    {
        this.listener = listener;
        return this;
    }

    public MessageDialog setCloseVisible(final boolean closeVisible)
    {
        this.closeVisible = closeVisible;
        return this;
    }

    /**
     * Unlike the other setters this one returns void, so it cannot be chained.
     */
    public void setIconRes(final int iconRes)
    {
        this.iconRes = iconRes;
    }

    public MessageDialog setConfirmText(String confirmText)
    {
        this.confirmText = confirmText;
        return this;
    }

    public MessageDialog setMessage(String message)
    {
        this.message = message;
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
                break;
            }
            case R.id.btn_confirm:
            {
                if (listener != null)
                {
                    listener.onButtonClick(1);
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message);

        // content view
        closeButton = (ImageView) findViewById(R.id.btn_close);
        messageView = (TextView) findViewById(R.id.message_text_view);
        confirmView = findViewById(R.id.btn_confirm);
        confirmTextView = (TextView) findViewById(R.id.confirm_txt);

        closeButton.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    @Override
    public void show()
    {
        // Must come first: on the first show, super.show runs onCreate, which assigns messageView
        // and the other views used below.
        super.show();
        messageView.setText(message);

        // An empty confirmText keeps whatever text the layout gives confirm_txt.
        if (!TextUtils.isEmpty(confirmText))
        {
            confirmTextView.setText(confirmText);
        }

        int layoutDirection = getContext().getResources().getConfiguration().getLayoutDirection();
        boolean isRTL = layoutDirection == View.LAYOUT_DIRECTION_RTL;

        if (iconRes > 0)
        {
            // The icon goes on the start side: the left slot in left-to-right layouts and the
            // right slot in right-to-left ones, so in RTL the call becomes (0, 0, iconRes, 0).
            confirmTextView.setCompoundDrawablesWithIntrinsicBounds(isRTL ? 0 : iconRes, 0, isRTL ? iconRes : 0, 0);
        }

        if (!closeVisible)
        {
            closeButton.setVisibility(View.INVISIBLE);
        }
    }

    public interface MessageButtonListener
    {
        void onButtonClick(int which);
    }
}
