/*
 * Runs on the io scheduler when InviteDialog subscribes and emits the value returned by
 * Vpnclient.getReward. The call gets the node from VpnConfig, the account uid, the device id and
 * the code currently typed in the dialog.
 */
package app.dialog;

import app.account.AccountInfo;
import app.account.VpnConfig;
import app.util.DeviceInfo;

import rx.Observable;
import rx.Subscriber;

import vpnclient.Vpnclient;

class RewardObservable implements Observable.OnSubscribe<Object>
{
    final InviteDialog dialog;

    RewardObservable(final InviteDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void call(Subscriber<? super Object> subscriber)
    {
        subscriber.onNext(Vpnclient.getReward(VpnConfig.getOrCreateNode(),
                AccountInfo.getInstance().getUid(),
                DeviceInfo.getDeviceId(), dialog.inviteCodeEdit.getText().toString()));
    }
}
