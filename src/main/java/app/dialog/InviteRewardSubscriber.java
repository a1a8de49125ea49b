/*
 * Receives the reward response on the main thread, parses its string form into a BaseBean with
 * Gson and hides the activity's progress before branching on the code. Code 0 sets sessionState to
 * 1, marks success, reports to the result listener and dismisses the dialog. Codes -34 and -32
 * also set sessionState to 1 but show the has_get_invite_flow tip. Code -33 shows the
 * invite_code_error tip, and any other code shows a net_error toast.
 */
package app.dialog;

import android.widget.Toast;

import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.activity.BaseActivity;
import com.eldezo.eachvpn.core.App;
import com.eldezo.eachvpn.gsonbean.BaseBean;
import com.google.gson.Gson;

import app.account.AccountInfo;

import rx.functions.Action1;

class InviteRewardSubscriber implements Action1
{
    final InviteDialog dialog;

    InviteRewardSubscriber(final InviteDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void call(Object o)
    {
        Gson gson = new Gson();
        BaseBean rsp = gson.fromJson(o.toString(), BaseBean.class);

        ((BaseActivity)dialog.activity).hideProgress();

        if (rsp.getCode() == 0)
        {
            App.Companion.getInstance().logEvent("App_Use_Status", "Pop_Invitee_Receive_Traffic_Succeed_Box");

            AccountInfo.getInstance().sessionState = 1;
            // Must be set before the dismiss below, which checks it to post InviteRewardedEvent.
            dialog.inviteSucceeded = true;

            if (dialog.resultListener != null)
            {
                dialog.resultListener.onResult(0, false);
            }

            dialog.dismiss();
        }
        else if (rsp.getCode() == -34 || rsp.getCode() == -32)
        {
            App.Companion.getInstance().logEvent("App_Use_Status", "Pop_Repeat_Receive_Traffic_Fail_Box");

            AccountInfo.getInstance().sessionState = 1;
            dialog.showTip(R.string.has_get_invite_flow, R.string.has_get_invite_flow_tip);
        }
        else if (rsp.getCode() == -33)
        {
            dialog.showTip(R.string.invite_code_error, R.string.invite_code_error_tip);
        }
        else
        {
            Toast.makeText(dialog.getContext(), R.string.net_error, Toast.LENGTH_LONG).show();
        }
    }
}
