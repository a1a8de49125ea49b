/*
 * Drives the in-app purchase flow for ProductView through IabHelper. initHelper creates the
 * helper, starts its setup and registers this presenter on EventBus, and disposeHelper undoes
 * both, so the two must alternate. Each network or billing step runs as an Rx chain whose source
 * runs on an io thread, whose handlers run on the main thread, and whose subscription ends when
 * the activity is destroyed. Package-private flags such as queryInProgress, isUnfinishedOrder,
 * orderPending and connectReported are shared with the handler and listener classes that receive
 * this presenter. The result dialogs report the user's choice through those listener classes.
 */
package app.account2;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.core.App;
import com.eldezo.eachvpn.google.IabHelper;
import com.eldezo.eachvpn.google.Purchase;
import com.eldezo.eachvpn.mvp.BasePresenter;
import com.eldezo.eachvpn.sp.LocalPreferences;
import app.account.VpnConfig;
import app.dialog.TipDialog;
import app.model.VpnConnStateEvent;
import app.util.DeviceInfo;
import app.util.MiuiChecker;
import c.a.a.view.ProductView;
import app.vpn.tasks.VpnTasks;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

import vpnclient.Vpnclient;

public class GooglePayPresenter extends BasePresenter<ProductView> {

    final static String LOG_TAG = "GooglePayPresent";

    /**
     * Created in initHelper. disposeHelper sets it to null only when dispose succeeds, so
     * getHelper returns null before init and after a successful dispose.
     */
    IabHelper iabHelper;
    /**
     * Replaced by a new dialog on each showPurchaseSuccess call; it is package-private, so the
     * dialog handlers in this package can reach it.
     */
    TipDialog loadingDialog;
    /**
     * Starts empty and is set only by resumeOrder.
     */
    String orderId = "";
    /**
     * Sent as 1 or 0 by reportEvent; once true, it stops onEventMainThread from starting the
     * pay-state check.
     */
    boolean connectReported = false;
    boolean purchaseStarted = false;
    /**
     * Reentry guard for queryInventory; it stays true while an async inventory query is running.
     */
    boolean queryInProgress = false;
    boolean hasLoaded = false;
    IabHelper.OnIabPurchaseFinishedListener purchaseListener = new PurchaseFinishedListener(this);
    /**
     * Sent to the backend as 1 or 0 in every reportEvent call.
     */
    boolean hasGooglePlay = false;
    /**
     * Set by saveAccount and used as the account for uploadPayload in reportLog.
     */
    private String currentAccount = "";
    /**
     * Updated only when saveAccount is called with saved set to true, unlike currentAccount.
     */
    String savedAccount = "";
    /**
     * Set to true by resumeOrder; onEventMainThread requires it, so connection events before any
     * resumed order start nothing.
     */
    private boolean orderPending = false;
    /**
     * Chooses the checking-order message over the plain progress indicator in several methods, and
     * is handed to the helper in queryInventory.
     */
    boolean isUnfinishedOrder = false;

    private IabHelper.OnConsumeFinishedListener consumeCallback = new ConsumeFinishedCallback(this);

    /**
     * start async call to consume
     */
    void consumePurchase(Purchase purchase) {
        Log.i(LOG_TAG, "consumeAsync start");

        // An unfinished order gets the checking-order message instead of the generic progress
        // indicator.
        if (isUnfinishedOrder) {
            this.getView().showMessage(this.getView().getActivity().getString(R.string.checking_order_msg), false);
        } else {
            this.getView().showProgress();
        }

        try {
            // The helper throws if another async operation is running; the progress indicator is
            // then hidden and the consume is dropped, not retried.
            iabHelper.consumeAsync(purchase, this.consumeCallback);
        } catch (IabHelper.IabAsyncInProgressException e) {
            Log.i(LOG_TAG, "consumeAsync error:" + e.getMessage());
            getView().hideProgress();
            e.printStackTrace();
        }
    }

    /**
     * whether user has enough traffic
     */
    final boolean hasEnoughTraffic() {
        // Calls Vpnclient.getBalance synchronously, so it blocks until the balance is returned;
        // the comparison is strict, so a current value of exactly 2000 gives false.
        return Vpnclient.getBalance(VpnConfig.getOrCreateNode()).getCurrent() > 2000L;
    }

    /**
     * check device can access to Google
     */
    final boolean isGoogleReachable() {
        // Stays 0 unless a response code is read.
        int status = 0;

        URL url = null;
        try {
            // A direct route to this endpoint returns an empty 204. Redirects are not followed
            // below, so a network that redirects yields a 3xx code and false.
            url = new URL("https", "www.google.com", "/generate_204");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
        } catch (IOException e) {
            //ignore
            e.printStackTrace();
        }

        // Closing the connection and disabling caches make each check a fresh round trip.
        connection.setRequestProperty("Connection", "close");
        connection.setInstanceFollowRedirects(false);
        // Only the connect phase is limited to 3000 ms; no read timeout is set here.
        connection.setConnectTimeout(3000);
        connection.setUseCaches(false);
        try {
            long begin = SystemClock.elapsedRealtime();
            status = connection.getResponseCode();
            long end = SystemClock.elapsedRealtime();
            Log.d(LOG_TAG, "check google connection cost " + (end - begin) + "ms");

            // Either a 204, or a 200 with zero content length, counts as reachable. A 200 that
            // carries a body, such as an inserted login page, returns false.
            if (status == HttpURLConnection.HTTP_NO_CONTENT
                    || (status == HttpURLConnection.HTTP_OK && connection.getContentLength() == 0)) {
                return true;
            }
        } catch (IOException e) {
            //ignore
        }
        finally {
            // Runs on every path after the connection is opened, including the early return true.
            connection.disconnect();
        }
        return false;
    }

    /**
     * send feedback email
     */
    final void sendFeedbackEmail() {
        // Collects one ACTION_SEND_MULTIPLE intent for each installed app that accepts a
        // text/plain ACTION_SEND and whose package name contains "mail".
        ArrayList<Intent> emailIntents = new ArrayList<>();
        Intent emailtIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailtIntent.setType("text/plain");
        PackageManager manager = App.Companion.getInstance().getPackageManager();
        List<ResolveInfo> infos = manager.queryIntentActivities(emailtIntent, 0);

        for (ResolveInfo info : infos) {
            ActivityInfo actInfo = info.activityInfo;
            String packageName = actInfo.packageName;

            if (packageName.contains("email") || packageName.contains("mail")) {
                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);

                intent.setType("application/octet-stream");
                intent.setPackage(actInfo.packageName);
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"service@app.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, App.Companion.getInstance().getString(R.string.feedback_title));

                emailIntents.add(intent);
            }
        }

        // If no mail app is found, a generic intent with no package is started, and the system
        // picks the target.
        if (emailIntents.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);

            intent.setType("application/octet-stream");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"service@app.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, App.Companion.getInstance().getString(R.string.feedback_title));

            getView().getActivity().startActivity(intent);
        } else {
            // The first mail intent seeds the chooser, and all collected intents are added as
            // initial intents, so the chooser lists each matched app.
            Intent chooser = Intent.createChooser(emailIntents.get(0), "");
            if (chooser != null) {
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, emailIntents.toArray(new Parcelable[0]));
                getView().getActivity().startActivity(chooser);
            }
        }
    }

    /**
     * callback of the async inventory query
     */
    private IabHelper.QueryInventoryFinishedListener inventoryCallback = new QueryInventoryCallback(this);

    /**
     * Starts at most one inventory query at a time; a second call while queryInProgress is true
     * returns at once.
     */
    final void queryInventory() {
        if (queryInProgress) {
            return;
        }

        queryInProgress = true;
        getView().hideProgress();
        // Passes the order flag to the helper first; the message below depends on the helper's
        // hasUnfinishedOrder field, not on this presenter's flag.
        iabHelper.setUnfinishedOrder(isUnfinishedOrder);

        if (iabHelper.hasUnfinishedOrder) {
            this.getView().showMessage(getView().getActivity().getString(R.string.checking_order_msg), false);
        }

        // Removes the pending timeoutRunnable before any branch runs, so the connection-failure
        // task cannot fire once a query attempt has begun.
        handler.removeCallbacks(timeoutRunnable);

        if (!iabHelper.isSetupDone()) {
            reportEvent(6, "no_setup_inv");
            showPayErrorDialog(R.string.pay_error, R.string.pay_error_hint);
        } else if (!DeviceInfo.getChannel().equalsIgnoreCase("official")) {
            // Don't get inventory info in Official APK
            Log.i(LOG_TAG, "Query inventory start");
            // Reached only when the channel differs from "official", ignoring case; the official
            // channel falls to the last branch and showOfficialGpFail.
            try {
                iabHelper.queryInventoryAsync(inventoryCallback);
            } catch (IabHelper.IabAsyncInProgressException e) {
                getView().hideProgress();
                Log.i(LOG_TAG, "queryInventory error:" + e.getMessage());
                e.printStackTrace();
                queryInProgress = false;
            }
            // Returns with queryInProgress still true, because the async query is now running;
            // this method does not clear it on this path.
            return;
        } else {
            App.Companion.getInstance().logEvent("Pay_Process_Exception", "Pay_Exception_Official_APK_Pay_Fail_Box");
            showOfficialGpFail();
        }
        // Both non-query branches show a dialog and then release the guard.
        queryInProgress = false;
    }


    /**
     * event log send to backend
     */
    public void reportLog(int code, int detailCode) {
        // The stored uncompleted order is cleared before the upload starts, so it is gone even if
        // uploadPayload throws.
        LocalPreferences.getInstance().setUncompletedOrder("");
        VpnTasks.INSTANCE.uploadPayload(currentAccount, code, detailCode);
    }

    public void reportEvent(int eventCode, String message) {
        // Takes OrderRecoveryPresenter's status at call time. The message is encoded with the
        // one-argument URLEncoder.encode, which uses the platform default charset.
        int state = OrderRecoveryPresenter.Companion.getStatus();
        VpnTasks.INSTANCE.reportPayEvent(
                hasGooglePlay ? 1L : 0L,
                connectReported ? 1L : 0L,
                state,
                eventCode,
                URLEncoder.encode(message)
        );
    }

    /**
     * show auto-connect dialog after purchase
     */
    final void showPurchaseSuccess() {
        // The dialog is kept in loadingDialog, and its dismiss, cancel and choice handlers are
        // separate classes that each receive this presenter.
        App.Companion.getInstance().logEvent("User_Pay", "Pop_Buy_Traffic_Gift_5MB_Succeed_Box");

        loadingDialog = new TipDialog(this.getView().getActivity());
        loadingDialog.setConfirmText(getView().getActivity().getString(R.string.connecting));
        loadingDialog.setTipText(getView().getActivity().getString(R.string.pay_auto_conn_msg));
        loadingDialog.setHtmlMessage(getView().getActivity().getString(R.string.pay_auto_conn_detail));
        loadingDialog.setOnDismissListener(new DismissListener(this));

        loadingDialog.setOnCancelListener(new CancelListener(this));

        loadingDialog.setListener(new EmptyChoiceListener(this));

        loadingDialog.show();
        // Hides the close button once the dialog is shown, so the user leaves through the choice,
        // cancel or dismiss handlers.
        loadingDialog.findViewById(R.id.btn_close).setVisibility(View.GONE);
    }


    /**
     * show dialog for failed Google Play pay in the official APK
     */
    private void showOfficialGpFail() {
        // Shown from queryInventory for the official channel; CancelButtonListener receives the
        // dialog itself, so it can close it.
        TipDialog tipDialog = new TipDialog(this.getView().getActivity());
        tipDialog.setTipText(getView().getActivity().getString(R.string.official_gp_fail));
        tipDialog.setHtmlMessage(getView().getActivity().getString(R.string.official_gp_fail_detail));
        tipDialog.setOnCancelListener(new CancelDismissListener(this));
        tipDialog.setListener(new CancelButtonListener(this, tipDialog));

        tipDialog.show();
    }

    /**
     * show pay error dialog
     */
    void showPayErrorDialog(int titleRes, int messageRes) {
        // Logs the same event whatever titleRes and messageRes are passed.
        App.Companion.getInstance().logEvent("Pay_Process_Exception", "Exception_Have_Google_Play_Pay_Fail_Box");

        TipDialog tipDialog = new TipDialog(this.getView().getActivity());
        tipDialog.setHtmlMessage(getView().getActivity().getString(messageRes));
        tipDialog.setTipText(getView().getActivity().getString(titleRes));

        // The listener receives the dialog itself, so it can dismiss it.
        tipDialog.setListener(new DialogDismissListener(this, tipDialog));

        tipDialog.show();
    }

    /**
     * start async activation of the purchase
     */
    void finishPurchase(Purchase purchase) {
        // GpOrderConsumeSource does the activation work on an io thread; FlowAction and
        // GooglePayFlowErrorHandler receive its outcome on the main thread.
        Observable.create(new GpOrderConsumeSource(this, purchase))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(this.getView().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new FlowAction(this), new GooglePayFlowErrorHandler(this));
    }

    /**
     * verify purchase subscribe
     */
    void verifyPurchase(Purchase purchase, boolean needAlert) {
        // The purchase and needAlert go only to PurchaseVerifySubscriber; the error handler
        // receives only this presenter.
        Observable.create(new GpOrderVerifySource(this, purchase))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(this.getView().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new PurchaseVerifySubscriber(this, purchase, needAlert), new VerifyPurchaseErrorHandler(this));
    }

    /**
     * timeout task, cancelled when the inventory query starts
     */
    Runnable timeoutRunnable = new ConnFailRunnable(this);

    /**
     * check each purchase item
     */
    void checkPurchases(final boolean needAlert) {
        // Without a finished helper setup no purchase can be checked; event code 6 is reported as
        // in queryInventory, but with the message "no_setup_pay".
        if (!iabHelper.isSetupDone()) { //can't check google pay
            reportEvent(6, "no_setup_pay");
            showPayErrorDialog(R.string.pay_error, R.string.pay_error_hint);
            return;
        }
        // A detached view stops the check, because the chain below needs the view for lifecycle
        // binding.
        if (this.getView() == null) {
            return;
        }


        // needAlert goes to both the success and the failure handler, so either can decide whether
        // to alert the user.
        Observable.create(new OrderPrepareObservable(this))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(this.getView().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new GpPayloadHandler(this, needAlert), new PayFailureHandler(this, needAlert));
    }

    final void showFreeTrafficGift() {
        // Like showPurchaseSuccess, it hides the close button after show, leaving the choice and
        // cancel handlers as the ways out.
        App.Companion.getInstance().logEvent("User_Pay", "Purchase_Traffic_Gift_5MB_Traffic_Box");

        TipDialog tipDialog = new TipDialog(this.getView().getActivity());
        tipDialog.setTipText(getView().getActivity().getString(R.string.pay_gp_free_msg));
        tipDialog.setHtmlMessage(getView().getActivity().getString(R.string.pay_gp_free_detail));
        tipDialog.setOnCancelListener(new GiftDialogCancelListener(this));

        tipDialog.setListener(new GiftPurchaseListener(this, tipDialog));

        tipDialog.show();
        tipDialog.findViewById(R.id.btn_close).setVisibility(View.GONE);
    }

    //GP_POPUP warning dialog
    final void showGpPopupDeny() {
        // The MiuiChecker result picks the logged event and the detail text, and is passed on to
        // both dialog listeners.
        boolean isMiui = MiuiChecker.isMiui();
        if (isMiui) {
            App.Companion.getInstance().logEvent("Pay_Process_Exception", "Pay_Exception_MIUI_Pop_Window_Deny_Box");
        } else {
            // Non-MIUI devices log the event name alone, without a category.
            App.Companion.getInstance().logEvent("Pay_Exception_GP_Pop_Window_Deny_Box ");
        }

        TipDialog tipDialog = new TipDialog(this.getView().getActivity());
        tipDialog.setHtmlMessage(getView().getActivity().getString(isMiui ? R.string.gp_popup_detail : R.string.gp_popup_other_detail));
        tipDialog.setTipText(getView().getActivity().getString(R.string.gp_popup_msg));
        tipDialog.setOnCancelListener(new PayCancelListener(this, isMiui));

        tipDialog.setListener(new PayDialogDismissListener(this, tipDialog, isMiui));

        tipDialog.show();
    }


    /**
     * Only the message text differs between an unfinished order and a normal check;
     * FreePayCheckObservable's result goes to GooglePayStateAction.
     */
    final void checkGoogleConnection() {
        if (isUnfinishedOrder) {
            this.getView().showMessage(this.getView().getActivity().getString(R.string.checking_order_msg), false);
        } else {
            this.getView().showMessage(this.getView().getActivity().getString(R.string.checking_google_conn), false);
        }

        Observable.create(new FreePayCheckObservable(this))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(this.getView().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new GooglePayStateAction(this));
    }

    /**
     * The confirm button reads as feedback, and FeedbackChoiceListener receives the dialog, so it
     * can act on that choice.
     */
    final void showRechargeOnce() {
        TipDialog tipDialog = new TipDialog(this.getView().getActivity());
        tipDialog.setConfirmText(getView().getActivity().getString(R.string.feedback));
        tipDialog.setTipText(getView().getActivity().getString(R.string.pay_free_recharge_once_msg));
        tipDialog.setHtmlMessage(getView().getActivity().getString(R.string.pay_free_recharge_once_detail));
        tipDialog.setOnCancelListener(new RechargeOnceCancelListener(this));

        tipDialog.setListener(new FeedbackChoiceListener(this, tipDialog));

        tipDialog.show();
    }

    /**
     * resume the given order
     *
     * @param orderId      order to resume
     * @param isUnfinished whether the order is an unfinished one
     */
    public void resumeOrder(String orderId, boolean isUnfinished) {
        // Records the order before any UI or async work; setting orderPending here is what lets
        // later connection events start the pay-state check.
        this.orderId = orderId;
        this.isUnfinishedOrder = isUnfinished;
        orderPending = true;

        if (this.isUnfinishedOrder) {
            // The event name contains the order id, so each order is logged under its own name.
            App.Companion.getInstance().logEvent("Unfinished_Order_Box_" + orderId);
            this.getView().showMessage(this.getView().getActivity().getString(R.string.checking_order_msg), false);
        } else {
            this.getView().showProgress();
        }

        // GooglePlayCheckSource runs on an io thread; PayAvailabilityHandler or PayErrorHandler
        // receives its outcome on the main thread.
        Observable.create(new GooglePlayCheckSource(this))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(this.getView().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new PayAvailabilityHandler(this), new PayErrorHandler(this));
    }

    /**
     * dispose the helper and unregister from the event bus
     */
    public void disposeHelper() {
        // If dispose throws because an async operation is running, iabHelper is kept and is still
        // returned by getHelper.
        if (iabHelper != null) {
            try {
                iabHelper.dispose();
                iabHelper = null;
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
        }

        // Unregisters whether or not disposal worked, pairing with the register call in
        // initHelper.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    public IabHelper getHelper() {
        return iabHelper;
    }

    public void initHelper() {
        // Needs an attached view for the activity; the setup result arrives in
        // PayHelperSetupListener.
        iabHelper = new IabHelper(getView().getActivity());
        iabHelper.enableDebugLogging(true); //enable debug

        Log.i(LOG_TAG, "Starting setup.");
        iabHelper.startSetup(new PayHelperSetupListener(this));

        // EventBus throws if the same subscriber registers twice, so initHelper must not run again
        // before disposeHelper.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    public void logResume() {
        Log.d(LOG_TAG, "onResume with iabhelper" + (iabHelper == null ? "null" : iabHelper.toString()));
    }

    /**
     * load product detail
     *
     * @param needAlert passed on to the success handler
     */
    public void loadProductDetail(final boolean needAlert) {
        Log.i(LOG_TAG, "start getProductDetail");
        // With an unfinished order, the checking message stays up instead of a progress indicator
        // being shown.
        if (!isUnfinishedOrder) {
            this.getView().showProgress();
        }

        // ProductInfoAction receives needAlert along with the product result; ErrorAction handles
        // failures.
        Observable.create(new ProductListSubscribe(this))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(this.getView().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ProductInfoAction(this, needAlert), new ErrorAction(this));
    }

    /**
     * handle connecting event
     *
     * @param event connection state event
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(VpnConnStateEvent event) {
        // The subscription is sticky, so the last posted event is delivered at registration. The
        // event object is not read; only the status from OrderRecoveryPresenter is used.
        int state = OrderRecoveryPresenter.Companion.getStatus();
        Log.d(LOG_TAG, "on VpnConnStateEvent state: " + state);

        // All three must hold: nothing reported yet, a status of 2, and an order started by
        // resumeOrder. For example, an event that arrives before resumeOrder does nothing.
        if (!connectReported && state == 2 && orderPending) {
            Observable.create(new PayStateObservable(this))
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .compose(this.getView().bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new ConnectedAction(this));

        }
    }

    public void saveAccount(String account, boolean saved) {
        // currentAccount always changes. In either case the account is also stored as the
        // uncompleted order, which reportLog later clears.
        this.currentAccount = account;
        if (saved) {
            this.savedAccount = account;
        }

        LocalPreferences.getInstance().setUncompletedOrder(account);
    }
}
