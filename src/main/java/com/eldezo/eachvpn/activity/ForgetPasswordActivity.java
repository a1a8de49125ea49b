/*
 * Password reset screen: it shows the account uid, sends a verification code and submits the code
 * with a new password through the presenter. Sending starts a 61-tick countdown on the send
 * button, which the presenter can end early through onCodeSendFailed; onPasswordReset posts an
 * event, stores the new value via setToken and closes. Text watchers on both fields keep the
 * confirm button enabled only while both are non-empty.
 */
package com.eldezo.eachvpn.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.account.AccountInfo;
import app.account2.ResetRequestPresenter;
import app.model.PasswordResetEvent;
import app.util.AsyncUtils;
import app.util.DeviceInfo;
import c.a.a.view.ForgetPasswordView;
import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.core.App;
import com.eldezo.eachvpn.mvp.MVPBaseActivity;
import com.trello.rxlifecycle.android.ActivityEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ForgetPasswordActivity extends MVPBaseActivity<ResetRequestPresenter> implements ForgetPasswordView, View.OnClickListener {

    private EditText verificationCodeEdit;
    private EditText newPasswordEdit;
    private TextView emailTextView;
    /**
     * Ended by onCodeSendFailed, or by the DESTROY binding in startCountdown.
     */
    private Subscription countdownSubscription;
    /**
     * Package-private, unlike the other views, so other classes in this package can reach it.
     */
    Button sendCodeButton;
    private Button confirmButton;

    private void updateConfirmButtonState() {
        // Example: code "1234" with an empty password disables the button, and both fields filled
        // enables it; length is checked later, in submitNewPassword.
        if (!TextUtils.isEmpty(verificationCodeEdit.getText().toString()) && !TextUtils.isEmpty(newPasswordEdit.getText().toString())) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }

    private void initViews() {
        emailTextView = (TextView) findViewById(R.id.email_text_view);
        verificationCodeEdit = (EditText) findViewById(R.id.verification_code_edit_text);
        sendCodeButton = (Button) findViewById(R.id.send_verification_code_btn);
        confirmButton = (Button) findViewById(R.id.confirm_btn);
        newPasswordEdit = (EditText) findViewById(R.id.new_password_edit_text);
        View backBtn = findViewById(R.id.back_btn);

        backBtn.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Each field gets its own watcher, and both call the same check, so typing in either one
        // re-evaluates the pair.
        verificationCodeEdit.addTextChangedListener(new PasswordTextWatcher());
        newPasswordEdit.addTextChangedListener(new PasswordTextWatcher());
    }

    private void sendVerificationCode() {
        // Without a network only a toast is shown, and neither the countdown nor the request
        // starts.
        if (!DeviceInfo.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
        } else {
            // The countdown starts before the request, so the button is held even if the request
            // is slow. The presenter can release it through onCodeSendFailed.
            startCountdown();
            presenter.requestResetCode();
        }
    }

    private void showEmail() {
        AccountInfo accountInfo = AccountInfo.getInstance();
        // The uid is what fills the email text view.
        emailTextView.setText(accountInfo.getUid());
    }

    private void submitNewPassword() {
        String password = newPasswordEdit.getText().toString();
        String verifyCode = verificationCodeEdit.getText().toString();

        // Empty fields return silently; updateConfirmButtonState already keeps the confirm button
        // disabled in that case.
        if (TextUtils.isEmpty(verifyCode)) {
            return;
        }
        if (TextUtils.isEmpty(password)) {
            return;
        }
        // Example: "abc12" (5 characters) shows the hint toast, while "abc123" (6) is passed to
        // the presenter.
        if (password.length() < 6) {
            Toast.makeText(this, R.string.re_password_hint, Toast.LENGTH_SHORT).show();
            return;
        }

        presenter.requestPasswordReset(verifyCode, password);
    }

    // Ticks once a second until the send button may be used again
    private void startCountdown() {

        // interval emits 0 at once and then one value per second; take(61) stops after value 60,
        // so a run lasts about 60 seconds. The mapper, the subscribe action and the observer are
        // separate classes, each given this activity.
        countdownSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Long>lifecycleProvider(ActivityEvent.DESTROY))
                .take(61)
                .map(new ForgetPasswordCountdown(this))
                .doOnSubscribe(new ForgetPasswordDisableAction(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ForgetPasswordCountdownObserver(this));
    }

    @Override
    protected ResetRequestPresenter createPresenter() {
        return new ResetRequestPresenter();
    }

    @Override
    public void onCodeSendFailed() {
        // Unsubscribes first so the countdown stops sending ticks, then restores the button's
        // enabled state and label.
        AsyncUtils.unsubscribeQuietly(countdownSubscription);
        sendCodeButton.setEnabled(true);
        sendCodeButton.setText(R.string.send_code);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.send_verification_code_btn:
                App.Companion.getInstance().logEvent("User_Action", "Click_Forgot_Pwd_Page_Send_Code_Button");
                sendVerificationCode();
                break;
            case R.id.confirm_btn:
                App.Companion.getInstance().logEvent("User_Action", "Click_Forgot_Pwd_Page_Confirm_Button");
                submitNewPassword();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        initViews();
        // showEmail runs after initViews has bound emailTextView.
        showEmail();
    }

    @Override
    public void onCodeSent() {
        Toast.makeText(this, R.string.verification_code_send_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPasswordReset() {
        // Posted on the default EventBus so subscribers elsewhere learn that the reset succeeded.
        EventBus.getDefault().post(new PasswordResetEvent(true));
        Toast.makeText(this, R.string.set_new_password_success, Toast.LENGTH_SHORT).show();
        // Read before finish(); setToken receives the text typed as the new password.
        AccountInfo.getInstance().setToken(newPasswordEdit.getText().toString());
        finish();
    }

    /**
     * Only afterTextChanged does any work; the other two callbacks are left empty.
     */
    private class PasswordTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            updateConfirmButtonState();
        }
    }
}
