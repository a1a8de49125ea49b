/*
 * Reloads the balance for the node from VpnConfig.getOrCreateNode, stores it in AccountInfo and
 * then redraws the activity's balance.
 */
package com.eldezo.eachvpn.activity;

import app.account.AccountInfo;
import app.account.VpnConfig;
import vpnclient.Balance;
import vpnclient.Vpnclient;

final class BalanceRefreshTask implements Runnable {
      final BalanceListener listener;
      final boolean hasMoney;

      BalanceRefreshTask(BalanceListener listener, boolean hasMoney) {
          this.listener = listener;
          this.hasMoney = hasMoney;
      }

      @Override
      public final void run() {
          Balance balance = Vpnclient.getBalance(VpnConfig.getOrCreateNode());
          // AccountInfo is updated before the activity and the presenter are told.
          AccountInfo.getInstance().updateBalance(balance);
          this.listener.activity.refreshBalance();
          // The presenter is told last, and the has-money flag is passed through unchanged.
          HomePageActivity.getPresenter(this.listener.activity).onBalanceChanged(this.hasMoney);
      }
  }
