/*
 * Purchase screen that shows the account's traffic balance, lists plans in a two-column grid and
 * starts payment. A pay click opens a PayChoiceDialog whose icons route back into this activity's
 * onClick, so one listener drives either an Rx payment pipeline on an io thread or
 * presenter.resumeOrder. The presenter's helper is created in onCreate, gets activity results in
 * onActivityResult and is disposed in onDestroy. Plan data arrives through
 * showProductInfo(ProductInfoRsq), which builds productAdapter, and later pay and payment-choice
 * clicks read the selected SKU from that adapter.
 */
package com.eldezo.eachvpn.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.core.App;
import com.eldezo.eachvpn.gsonbean.ProductInfoRsq;
import com.eldezo.eachvpn.mvp.MVPBaseActivity;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.text.DecimalFormat;
import java.util.List;

import app.b.wallet.sdk.library.PayLauncher;
import app.b.wallet.sdk.library.PayRequest;
import app.account.AccountInfo;
import app.adapter.PlanAdapter;
import app.dialog.MessageDialog;
import app.dialog.PayChoiceDialog;
import app.dialog.TipDialog;
import app.account2.GooglePayPresenter;
import app.util.FormatUtils;
import c.a.a.view.ProductView;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GooglePayActivity extends MVPBaseActivity<GooglePayPresenter> implements ProductView, View.OnClickListener {

    TextView balanceText;

    private RelativeLayout productLayer;

    private RecyclerView productRecyclerView;

    private TextView trafficText;

    /**
     * Created only in showProductInfo(ProductInfoRsq) when the product list is non-empty, so it
     * stays null before plans load or after an empty response.
     */
    PlanAdapter productAdapter;
    /**
     * Set by showPaymentDialog; while it is non-null, later calls to showPaymentDialog return
     * without opening another dialog.
     */
    PayChoiceDialog payDialog;

    /**
     * Set to true in onDestroy, after super.onDestroy() has run.
     */
    Boolean destroyed = false;
    private Button payButton;
    /**
     * Filled from the "uncompleted_order" intent extra in onCreate; getStringExtra returns null
     * when the extra is absent, so this can end up null as well as empty.
     */
    private String uncompletedOrder = "";
    /**
     * Filled from the "sku_id" intent extra and passed to resumeOrder only when an uncompleted
     * order is present.
     */
    private String skuId = "";

    @Override
    protected GooglePayPresenter createPresenter() {
        return new GooglePayPresenter();
    }

    /**
     * Shows progress, runs GooglePayBalanceCallable with Schedulers.io, delivers the string result
     * or error to the two actions on the main thread, and binds the subscription to
     * ActivityEvent.DESTROY through lifecycleProvider.
     */
    final void loadProducts() {
        showProgress();
        Observable.create(new GooglePayBalanceCallable(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<String>lifecycleProvider(ActivityEvent.DESTROY))
                .subscribe(new GooglePayBalanceAction(this),
                        new GooglePayBalanceErrorAction(this));
    }

    /**
     * Must run after setContentView and before showTraffic, which writes to balanceText and
     * trafficText; registers this activity as click listener for the pay, share, back and rule
     * buttons.
     */
    @SuppressLint("WrongViewCast")
    private void bindViews() {
        productLayer = findViewById(R.id.product_layer);
        balanceText = findViewById(R.id.tv_balance_current);
        trafficText = findViewById(R.id.tv_traffic_flow);
        productRecyclerView = findViewById(R.id.recycler_view);

        FrameLayout back = findViewById(R.id.back_btn);
        Button shareBtn = findViewById(R.id.share_btn);
        payButton = findViewById(R.id.pay_btn);

        payButton.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        back.setOnClickListener(this);
        findViewById(R.id.rule_btn).setOnClickListener(this);
    }

    private void showHelpDialog() {
        App.Companion.getInstance().logEvent("Click_Purchase_Page_Help_Button");

        TipDialog dialog = new TipDialog(this);

        dialog.setHtmlMessage(getString(R.string.pay_help_title));

        // From API 24 (N) the overload taking FROM_HTML_MODE_LEGACY is used, below it the
        // one-argument form; the cast assumes the returned Spanned is also Spannable.
        Spannable spannable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spannable = (Spannable) Html.fromHtml(getString(R.string.pay_help_detail), Html.FROM_HTML_MODE_LEGACY);
        } else {
            spannable = (Spannable) Html.fromHtml(getString(R.string.pay_help_detail));
        }
        StyleSpan bold = new StyleSpan(Typeface.BOLD);
        for (URLSpan urlSpan : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            spannable.setSpan(bold, spannable.getSpanStart(urlSpan), spannable.getSpanEnd(urlSpan), 0);
            // This UnderlineSpan subclass switches underlining off in updateDrawState, so link
            // ranges covered by it are drawn without an underline.
            spannable.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint textPaint) {
                    textPaint.setUnderlineText(false);
                }
            }, spannable.getSpanStart(urlSpan), spannable.getSpanEnd(urlSpan), 0);
        }
        dialog.setTipText(spannable);

        dialog.setListener(new GooglePayDialogDismissCallback(this, dialog));
        // After show(), the tip view gets LinkMovementMethod so its URL spans respond to taps, and
        // its text color is set to opaque black.
        dialog.show();
        ((TextView) dialog.findViewById(R.id.tip_text_view)).setMovementMethod(LinkMovementMethod.getInstance());

        ((TextView) dialog.findViewById(R.id.tip_text_view)).setTextColor(0xFF000000);
        // Aligns the tip text to the right in right-to-left layouts and to the left otherwise.
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
            ((TextView) dialog.findViewById(R.id.tip_text_view)).setGravity(Gravity.RIGHT);
        else
            ((TextView) dialog.findViewById(R.id.tip_text_view)).setGravity(Gravity.LEFT);
    }

    /**
     * balanceText always gets formatLargeNumber of the raw value, while trafficText gets the
     * traffic_flow template filled with formatKilo; for zero or negative input the template
     * receives formatKilo(0L), so a negative balance shows as zero traffic but unchanged in
     * balanceText.
     */
    void showTraffic(long trafficFlow) {
        String show = "";
        if (trafficFlow > 0) {
            show = String.format(getString(R.string.traffic_flow), FormatUtils.INSTANCE.formatKilo(trafficFlow));
        } else {
            show = String.format(getString(R.string.traffic_flow), FormatUtils.INSTANCE.formatKilo(0L));
        }
        String balance = FormatUtils.INSTANCE.formatLargeNumber(trafficFlow);
        balanceText.setText(balance);
        trafficText.setText(show);
    }

    /**
     * position must index into the adapter's plans. It is called with 0 only after
     * showProductInfo(ProductInfoRsq) has checked the list is non-empty.
     */
    void showProductInfo(int position) {
        List<ProductInfoRsq.DataBean.ProductsBean> plans = productAdapter.getPlans();
        String show;
        String des = plans.get(position).getProduct().getTitle();
        String microprice = plans.get(position).getProduct().getMicroprice();
        String formatPrice = "";

        DecimalFormat decimalFormat = new DecimalFormat("#0.00");

        // microprice is divided by 1,000,000 and formatted with "#0.00": "4990000" gives 4.99 and
        // shows "4.99", and "990000" gives "0.99" because "#0" keeps the leading zero.
        // Double.parseDouble throws NumberFormatException on non-numeric text.
        formatPrice = formatPrice + decimalFormat.format(Double.parseDouble(microprice) / 1000000);
        String currency = plans.get(position).getProduct().getCurrency();
        // pay_info_des receives the currency, the formatted price and the plan title in that
        // order, and the result becomes the pay button's label.
        show = String.format(getString(R.string.pay_info_des), currency, formatPrice, des);

        payButton.setText(show);

    }

    /**
     * Logs the selected SKU, then shows a dialog with no close button that neither back nor an
     * outside touch dismisses; GooglePayDialogConfirmCallback receives the amount and the dialog.
     */
    private void showPaySuccessDialog(final long amount) {
        App.Companion.getInstance().logEvent("User_Pay", "Pop_Pay_Succeed_Box_" + productAdapter.getSelectedSkuId());
        MessageDialog dialog = new MessageDialog(this);
        dialog.setMessage(getString(R.string.purchase_successed));
        dialog.setCloseVisible(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setListener(new GooglePayDialogConfirmCallback(this, amount, dialog));
        dialog.show();
    }

    /**
     * Hands the wallet payment URL to PayLauncher with this activity as context and browser launch
     * enabled; the outcome comes back through GooglePayWalletCallback.
     */
    void startWalletPayment(String uri) {
        PayRequest request = new PayRequest();
        request.setContext(this);
        request.setUrl(uri);
        request.setLaunchBrowser(true);
        request.setListener(new GooglePayWalletCallback(this));
        PayLauncher.launch(request);
    }

    /**
     * Follows the same thread and lifecycle pattern as loadProducts, with the chosen productId
     * passed to GooglePayPayCallable.
     */
    private void startBitcoinPayment(String productId) {
        showProgress();
        Observable.create(new GooglePayPayCallable(this, productId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<Object>lifecycleProvider(ActivityEvent.DESTROY))
                .subscribe(new GooglePayPayResultAction(this),
                        new GooglePayErrorAction(this));
    }

    public void showPaymentDialog() {
        if (payDialog != null) {
            return;
        }

        // setClickListener(this) routes the dialog's ic_pay_bitcoin and ic_pay_inapp clicks into
        // onClick below.
        payDialog = new PayChoiceDialog(this, null);
        payDialog.setClickListener(this);
        payDialog.setOnDismissListener(new GooglePayDialogDismissListener(this));
        payDialog.setCanceledOnTouchOutside(true);
        payDialog.setCancelable(true);
        payDialog.show();
    }

    @Override
    public void showBalance(long amount) {
        // A balance reported by the presenter opens the success dialog with that amount instead of
        // updating the balance labels.
        showPaySuccessDialog(amount);
    }

    @Override
    public void showProductInfo(ProductInfoRsq rsq) {
        // An empty product list is handled like a failed load: the product layer is hidden and a
        // network-error toast appears.
        if (rsq.getData().getProducts().size() == 0) {
            showProductInfoFailed();
            return;
        }
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        productRecyclerView.setLayoutManager(manager);
        productAdapter = new PlanAdapter(rsq.getData().getProducts());
        productRecyclerView.setAdapter(productAdapter);

        // Index 0 is valid here because of the size check above; the price of the first plan is
        // shown before the selection listener is attached.
        showProductInfo(0);
        productAdapter.setOnPlanSelectedListener(new GooglePayPlanSelectedListener(this));
    }

    public void startPayment(long amount) {
        (new Thread(new GooglePayCountUpRunnable(this, amount))).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("GooglePayActivity", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // The VPN consent App.startVpn asked for while this screen was on top (the free gift's connect).
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            App.Companion.getInstance().startVpnService();
        }

        // Without a helper the method returns before super.onActivityResult is called.
        if (presenter.getHelper() == null) {
            return;
        }

        // Pass on the activity result to the helper for handling
        if (!presenter.getHelper().handleResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d("GooglePayActivity", "onActivityResult handled by IABUtil.");
        }
    }

    @Override
    public void onClick(View view) {
        // Handles this screen's buttons and the PayChoiceDialog icons; the pay and payment-choice
        // branches read productAdapter, which exists only after plans have loaded, and ids not
        // listed do nothing.
        switch (view.getId()) {
            case R.id.pay_btn:
                App.Companion.getInstance().logEvent("User_Pay", "Click_Pay_Button_" + productAdapter.getSelectedSkuId());
                showPaymentDialog();
                break;

            case R.id.ic_pay_bitcoin:
                startBitcoinPayment(productAdapter.getSelectedSkuId());
                break;

            case R.id.ic_pay_inapp:
                // Passes false here, whereas onCreate passes true when resuming an order taken
                // from the intent.
                presenter.resumeOrder(productAdapter.getSelectedSkuId(), false);
                break;

            case R.id.back_btn:
                App.Companion.getInstance().logEvent("User_Pay", "Click_Purchase_Traffic_Page_Back_Button");
                finish();
                break;

            case R.id.rule_btn:
                showHelpDialog();
                break;

            case R.id.share_btn:
                App.Companion.getInstance().logEvent("User_Pay", "Click_Purchase_Page_Invite_Button");
                FormatUtils.INSTANCE.shareApp(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_pay);

        bindViews();

        // Shows the locally cached balance right after the views are bound, before any network
        // data arrives.
        showTraffic(AccountInfo.getInstance().balanceInfo.getCurrent());

        // The helper is set up before resumeOrder and loadProductDetail run and before
        // onActivityResult can reach it.
        presenter.initHelper();

        Intent intent = getIntent();
        if (intent != null) {
            uncompletedOrder = intent.getStringExtra("uncompleted_order");
            skuId = intent.getStringExtra("sku_id");
        }
        // TextUtils.isEmpty treats null as empty, so a missing extra skips resuming; an order is
        // saved before resumeOrder uses skuId.
        if (!TextUtils.isEmpty(uncompletedOrder)) {
            presenter.saveAccount(uncompletedOrder, true);
            presenter.resumeOrder(skuId, true);
        }

        // Requests the plan list last, after any pending order has been handed to the presenter.
        presenter.loadProductDetail(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // The helper is disposed after destroyed is set, mirroring initHelper in onCreate.
        presenter.disposeHelper();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.logResume();
    }

    @Override
    public void showProductInfoFailed() {
        // Hides the whole product area, so no plan list or pay button is shown after a failed
        // load.
        productLayer.setVisibility(View.GONE);
        Toast.makeText(this, R.string.net_error, Toast.LENGTH_LONG).show();
    }

}
