/*
 * Shows whether the account email is verified and, if it is not, lets the user request a code and
 * submit it. onCreate binds views, puts the account uid in both email labels and calls
 * checkEmailVerified. The setVerified callback then shows one of two panels. Sending a code starts
 * a 61-tick countdown that VerifyEmailCountdownObserver writes onto sendCodeButton. That
 * subscription is cancelled on send failure and in onDestroy.
 */
package com.eldezo.eachvpn.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.account.AccountInfo;
import app.account2.EmailVerifyPresenter;
import app.util.AsyncUtils;
import app.util.DeviceInfo;
import c.a.a.view.VerifyEmailView;

import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.core.App;
import com.eldezo.eachvpn.mvp.MVPBaseActivity;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VerifyEmailActivity extends MVPBaseActivity<EmailVerifyPresenter> implements VerifyEmailView, View.OnClickListener {

    private LinearLayout hasVerifyEmailLayout;
    private LinearLayout verifyEmailLayout;
    private TextView myEmailTextView;
    private TextView emailTextView;
    private EditText verifyCodeEditText;
    /**
     * Package-private so that VerifyEmailCountdownObserver in the same package can change its text
     * and enabled state.
     */
    Button sendCodeButton;
    private Button confirmButton;

    /**
     * Kept so onVerifyCodeSendFailed and onDestroy can stop the countdown early. It stays null
     * until a code is first sent.
     */
    private Subscription countdownSubscription;

    private class CodeInputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateConfirmButton();
        }
    }

    private void updateConfirmButton() {
        String inputText = verifyCodeEditText.getText().toString();
        // Enabled only while the code field has text.
        confirmButton.setEnabled(!TextUtils.isEmpty(inputText));
    }

    private void initViews() {
        hasVerifyEmailLayout = findViewById(R.id.has_verify_email_layer);
        verifyEmailLayout = findViewById(R.id.verify_email_layer);
        myEmailTextView = findViewById(R.id.my_email_text_view);
        emailTextView = findViewById(R.id.email_text_view);
        verifyCodeEditText = findViewById(R.id.verify_code_edit_text);
        sendCodeButton = findViewById(R.id.send_verify_code_btn);
        confirmButton = findViewById(R.id.confirm_btn);
        View backBtn = findViewById(R.id.back_btn);

        backBtn.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        verifyCodeEditText.addTextChangedListener(new CodeInputWatcher());

        emailTextView.setText(AccountInfo.getInstance().getUid());
        myEmailTextView.setText(AccountInfo.getInstance().getUid());
    }

    private void sendVerifyCode() {
        // Without network the toast is shown and neither the request nor the countdown starts.
        if (!DeviceInfo.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }

        // The countdown starts as soon as the request is issued, not when the server confirms.
        // onVerifyCodeSendFailed ends it early.
        presenter.sendVerifyCode();
        startCountdown();
    }

    /**
     * Ticks once per second for 61 ticks to drive the resend countdown on the send button.
     */
    private void startCountdown() {
        // interval emits 0 at once, then one value each second. take(61) keeps values 0 to 60 and
        // then completes, about 60 seconds in. Completion reaches the observer's onCompleted,
        // which restores the button. Each value is mapped by VerifyEmailCountdown before the
        // observer formats it into the resend label.
        countdownSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Long>lifecycleProvider(ActivityEvent.DESTROY))
                .take(61).map(new VerifyEmailCountdown(this)).doOnSubscribe(new VerifyEmailDisableAction(this))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new VerifyEmailCountdownObserver(this));
    }

    private void verifyCode() {
        // The network check comes first, so an offline tap shows a toast even when the code is
        // empty.
        if (!DeviceInfo.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }

        String code = verifyCodeEditText.getText().toString();
        if (TextUtils.isEmpty(code)) {
            return;
        }

        presenter.verifyEmail(code);
    }

    @Override
    protected EmailVerifyPresenter createPresenter() {
        return new EmailVerifyPresenter();
    }

    @Override
    public void setVerified(boolean isVerified) {
        // Exactly one of the two panels is visible after either branch.
        if (isVerified) {
            hasVerifyEmailLayout.setVisibility(View.VISIBLE);
            verifyEmailLayout.setVisibility(View.GONE);
            return;
        }

        hasVerifyEmailLayout.setVisibility(View.GONE);
        verifyEmailLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onVerifyCodeSendFailed() {
        // Cancelling stops further ticks, so onCompleted never runs; the button is restored by
        // hand below.
        AsyncUtils.unsubscribeQuietly(countdownSubscription);

        sendCodeButton.setEnabled(true);
        sendCodeButton.setText(R.string.send_code);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;

            case R.id.send_verify_code_btn:
                App.Companion.getInstance().logEvent("User_Action", "Click_Verify_Email_Page_Send_Code_Button");
                sendVerifyCode();
                break;

            case R.id.confirm_btn:
                App.Companion.getInstance().logEvent("User_Action", "Click_Verify_Email_Page_Verify_Button");
                verifyCode();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_email);
        initViews();
        // Called after initViews because the setVerified callback touches the panel views.
        presenter.checkEmailVerified();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the countdown so no tick updates the button after the activity is destroyed.
        AsyncUtils.unsubscribeQuietly(countdownSubscription);
    }

    @Override
    public void onVerifyCodeSent() {
        Toast.makeText(this, R.string.verification_code_send_success, Toast.LENGTH_SHORT).show();
    }

    /**
     * Leaves the same panel layout as setVerified(true).
     */
    @Override
    public void onEmailVerified() {
        App.Companion.getInstance().logEvent("User_Action", "Verify_Email_Succeed");
        Toast.makeText(this, R.string.email_has_verify, Toast.LENGTH_SHORT).show();
        hasVerifyEmailLayout.setVisibility(View.VISIBLE);
        verifyEmailLayout.setVisibility(View.GONE);
    }
}
