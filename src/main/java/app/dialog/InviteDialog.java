/*
 * Shows a non-cancelable dialog where the user types an invite code and submits it for a reward.
 * Each text change runs updateConfirmState, which enables confirm only while the field is
 * non-empty and logs the first non-empty input once. Confirm runs submitInviteCode, which refuses
 * an empty code or one equal to AccountInfo's sessionInfo. Otherwise it shows the activity's
 * progress and subscribes RewardObservable on an io thread, delivering to InviteRewardSubscriber
 * or InviteErrorHandler on the main thread. Those classes share the package-visible fields
 * activity, inviteSucceeded, resultListener and inviteCodeEdit, and dismiss posts
 * InviteRewardedEvent once inviteSucceeded is set.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.activity.BaseActivity;
import com.eldezo.eachvpn.core.App;

import org.greenrobot.eventbus.EventBus;

import app.account.AccountInfo;
import app.model.InviteRewardedEvent;
import app.util.AsyncUtils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InviteDialog extends AlertDialog implements View.OnClickListener
{
    private TextView confirmButton = null;
    private ImageView closeButton = null;
    EditText inviteCodeEdit;

    /**
     * Must be a BaseActivity: submitInviteCode and both result handlers cast it to call
     * showProgress and hideProgress.
     */
    Activity activity;
    /**
     * Set to true only by InviteRewardSubscriber on a zero response code; dismiss reads it to
     * decide whether to post InviteRewardedEvent.
     */
    Boolean inviteSucceeded = false;
    /**
     * Latches on the first non-empty text, so the input-box event is logged at most once per
     * dialog instance.
     */
    private Boolean inviteCodeChecked = false;
    ResultListener resultListener;
    /**
     * Kept so dismiss can unsubscribe a pending reward request; null until the first submit.
     */
    private Subscription subscription;

    public InviteDialog(Activity owner)
    {
        super(owner, R.style.FullWidthDialog);
        this.activity = owner;
    }

    /**
     * Both arguments are string resource ids, and the message is rendered as HTML by TipDialog;
     * either TipDialog button dismisses only the tip, so this dialog stays open behind it.
     */
    final void showTip(int message, int confirmTip)
    {
        TipDialog dialog = new TipDialog(getContext());

        dialog.setTipText(activity.getString(confirmTip));
        dialog.setHtmlMessage(activity.getString(message));
        dialog.setListener(new TipDismissListener(this, dialog));
        dialog.show();
    }

    /**
     * Runs after every text change, so the button always matches the current field; deleting the
     * last character, for example, leaves an empty string and disables confirm.
     */
    private void updateConfirmState()
    {
        if (!TextUtils.isEmpty(inviteCodeEdit.getText().toString()))
        {
            confirmButton.setEnabled(true);
        }
        else
        {
            confirmButton.setEnabled(false);
        }

        if (!inviteCodeChecked)
        {
            if (!TextUtils.isEmpty(inviteCodeEdit.getText().toString()))
            {
                inviteCodeChecked = true;

                App.Companion.getInstance().logEvent("User_Action", "Click_Invitation_Code_Input_Box");
            }
        }
    }

    private class InviteCodeWatcher implements TextWatcher
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
            // Do nothing
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // Do nothing
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            updateConfirmState();
        }
    }

    private void submitInviteCode()
    {
        if (TextUtils.isEmpty(inviteCodeEdit.getText().toString()))
        {
            return;
        }

        // A code equal to the session's own sessionInfo is refused locally with the
        // invite_code_error tip, and no request is sent.
        if (TextUtils.equals(inviteCodeEdit.getText().toString(), AccountInfo.getInstance().sessionInfo))
        {
            showTip(R.string.invite_code_error, R.string.invite_code_error_tip);

            return;
        }

        ((BaseActivity)activity).showProgress();

        // subscribeOn moves RewardObservable's call onto the io scheduler, while observeOn brings
        // the result or error back to the main thread where the handlers touch views.
        subscription = Observable.create(new RewardObservable(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new InviteRewardSubscriber(this), new InviteErrorHandler(this));
    }

    public void setResultListener(ResultListener resultListener)
    {
        this.resultListener = resultListener;
    }

    @Override
    public void dismiss()
    {
        if (inviteSucceeded)
        {
            // Only the success path sets inviteSucceeded, so a dismiss through the close button
            // without a prior success posts nothing.
            EventBus.getDefault().post(new InviteRewardedEvent());
        }

        // Cancels an in-flight request so its handlers do not run against a dismissed dialog.
        AsyncUtils.unsubscribeQuietly(subscription);

        super.dismiss();
    }

    @Override
    public void onClick(final View v)
    {
        switch (v.getId())
        {
            case R.id.btn_close:
            {
                App.Companion.getInstance().logEvent("User_Action", "Click_Receive_Traffic_Box_Close_Button");

                if (resultListener != null)
                {
                    // Reports code 0 with cancelled true; the success path also reports 0 but with
                    // cancelled false.
                    resultListener.onResult(0, true);
                }
                dismiss();
                break;
            }
            case R.id.btn_confirm:
            {
                App.Companion.getInstance().logEvent("User_Action", "Click_Receive_Traffic_Box_Get_Now_Button");

                submitInviteCode();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invite_input);

        // content view
        closeButton = (ImageView) findViewById(R.id.btn_close);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        inviteCodeEdit = (EditText) findViewById(R.id.invite_code_edit_text);

        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // With back press and outside touches ignored, the close button and a successful reward
        // are the paths in this class that dismiss it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        inviteCodeEdit.addTextChangedListener(new InviteCodeWatcher());

        // let the soft keyboard show up for the invite code field
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        App.Companion.getInstance().logEvent("App_Use_Status", "Pop_Invitee_Receive_Traffic_Box");
    }

    @Override
    public void show()
    {
        super.show();
    }

    public interface ResultListener
    {
        /**
         * code is 0 both on close and on success; cancelled tells the two apart.
         */
        void onResult(int code, Boolean cancelled);
    }
}
