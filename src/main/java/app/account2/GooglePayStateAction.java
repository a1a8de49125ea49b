/*
 * Decodes a bit-packed Integer state, with bits 1, 2 and 4 as FreePayCheckObservable builds them,
 * and takes exactly one branch: query the inventory, wait for the VPN with a timeout, offer the
 * gift, or offer a one-time recharge.
 */
package app.account2;

import android.util.Log;

import rx.functions.Action1;

class GooglePayStateAction implements Action1 {

    final GooglePayPresenter presenter;

    GooglePayStateAction(GooglePayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object o) {
        int state = (Integer) o;
        boolean googleConnected = ((state & 1) > 0);
        boolean needRfresh = ((state & 2) > 0);
        boolean userPrompted = ((state & 4) > 0);

        Log.d("GooglePayPresent", "pay state google connect[" + googleConnected + "], balance abundant[" + needRfresh + "].");

        // Example: state 3 or 7 takes this branch, 2 or 6 the next, 0 shows the gift and 4 shows
        // recharge once.
        if (googleConnected) {
            // 谷歌支付可以链接，直接获取商品信息
            presenter.connectReported = true;
            presenter.queryInventory();

        } else if (needRfresh){
            // Cleared so that a later ConnectedAction call is not ignored by its connectReported
            // check.
            presenter.connectReported = false;
            // Refreshes the VPN state after one second and starts the timeout at ten seconds.
            presenter.handler.postDelayed(new DelayedPayCheckTask(this), 1000);
            presenter.handler.postDelayed(presenter.timeoutRunnable, 10 * 1000);

        } else if (!userPrompted){
            // 未弹框用户提示信息
            presenter.getView().hideProgress();
            presenter.showFreeTrafficGift();

        } else {
            // 已经提示过信息的，直接显示一次性购买
            presenter.getView().hideProgress();
            presenter.showRechargeOnce();
        }
    }

}
