/*
 * Confirm handler for a TipDialog: on any button it logs the click, dismisses the dialog, shows
 * progress and runs FreePayRechargeObservable on the io scheduler. The reply reaches
 * FreePayRechargeAction on the main thread, errors go to PayErrorHandler, and the stream is
 * composed with the view's DESTROY lifecycle transformer.
 */
package app.account2;

import com.trello.rxlifecycle.android.ActivityEvent;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.eldezo.eachvpn.core.App;

import app.dialog.TipDialog;

class GiftPurchaseListener implements TipDialog.TipButtonListener {

    final GooglePayPresenter presenter;
    final TipDialog dialog;

    GiftPurchaseListener(GooglePayPresenter presenter, TipDialog dialog) {
        this.presenter = presenter;
        this.dialog = dialog;
    }

    @Override
    public void onButtonClick(int which) {
        App.Companion.getInstance().logEvent("User_Pay", "Purchase_Traffic_Gift_5MB_Confirm_Button");
        dialog.dismiss();
        presenter.getView().showProgress();
        Observable.create(new FreePayRechargeObservable(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(presenter.getView().lifecycleProvider(ActivityEvent.DESTROY))
                .subscribe(new FreePayRechargeAction(this), new PayErrorHandler(presenter));
    }

}
