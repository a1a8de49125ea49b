/*
 * Validates the old, new and repeated password fields and hands a valid change to
 * PasswordResetPresenter. The confirm button is re-evaluated after every edit. On confirm,
 * submitPasswordChange checks the fields in a fixed order and stops at the first failure, most
 * with a toast. onPasswordChanged shows success, stores the repeated password as the AccountInfo
 * token and finishes. The activity is registered with the default EventBus from onCreate until
 * onDestroy.
 */
package com.eldezo.eachvpn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.account.AccountInfo;
import app.model.PasswordResetEvent;
import app.account2.PasswordResetPresenter;
import c.a.a.view.ModifyPasswordView;

import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.core.App;
import com.eldezo.eachvpn.mvp.MVPBaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen for changing the password. It also closes when an enabled PasswordResetEvent arrives on the main
 * thread.
 */
public class ModifyPasswordActivity extends MVPBaseActivity<PasswordResetPresenter> implements ModifyPasswordView, View.OnClickListener {

    private TextView emailTextView;
    private TextView oldPasswordEditText;
    private TextView newPasswordEditText;
    private TextView repeatPasswordEditText;
    private Button confirmButton;
    private TextView forgetPasswordTextView;

    private class PasswordInputWatcher implements TextWatcher {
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
        String oldPassword = oldPasswordEditText.getText().toString();
        String newPassword = newPasswordEditText.getText().toString();
        String rePassword = repeatPasswordEditText.getText().toString();

        // Enabled only when all three fields have text; any empty field disables it.
        confirmButton.setEnabled(
                !TextUtils.isEmpty(oldPassword) &&
                        !TextUtils.isEmpty(newPassword) &&
                        !TextUtils.isEmpty(rePassword));
    }

    private void submitPasswordChange() {
        String oldPassword = oldPasswordEditText.getText().toString();
        String newPassword = newPasswordEditText.getText().toString();

        String rePassword = repeatPasswordEditText.getText().toString();
        // These empty-field checks return silently, with no toast.
        if (TextUtils.isEmpty(oldPassword)) {
            return;
        }

        if (TextUtils.isEmpty(newPassword)) {
            return;
        }

        if (TextUtils.isEmpty(rePassword)) {
            return;
        }
        // Minimum length is 6 chars: "abcde" shows the hint, "abcdef" passes.
        if (newPassword.length() < 6) {
            Toast.makeText(this, R.string.password_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        if (rePassword.length() < 6) {
            Toast.makeText(this, R.string.re_password_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        // The old password is checked only after both length checks. Example: a wrong old password
        // with new "abc" shows the length hint, not the old-password error.
        if (!TextUtils.equals(oldPassword, AccountInfo.getInstance().token)) {
            Toast.makeText(this, R.string.old_password_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The match check runs last, so it is reached only when every other rule has passed.
        if (!TextUtils.equals(newPassword, rePassword)) {
            Toast.makeText(this, R.string.new_password_error, Toast.LENGTH_SHORT).show();
            return;
        }

        // rePassword is passed as the new password; it equals newPassword here because of the
        // check above.
        presenter.resetPassword(oldPassword, rePassword);
    }

    private void initViews() {
        emailTextView = findViewById(R.id.email_text_view);
        oldPasswordEditText = findViewById(R.id.old_password_edit_text);
        newPasswordEditText = findViewById(R.id.new_password_edit_text);
        repeatPasswordEditText = findViewById(R.id.rnew_password_edit_text);
        confirmButton = findViewById(R.id.confirm_btn);
        forgetPasswordTextView = findViewById(R.id.forget_password_btn);
        View backBtn = findViewById(R.id.back_btn);

        confirmButton.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        forgetPasswordTextView.setOnClickListener(this);

        oldPasswordEditText.addTextChangedListener(new PasswordInputWatcher());
        newPasswordEditText.addTextChangedListener(new PasswordInputWatcher());
        repeatPasswordEditText.addTextChangedListener(new PasswordInputWatcher());
    }

    private void showCurrentEmail() {
        // The account uid is what is shown as the current email.
        emailTextView.setText(AccountInfo.getInstance().getUid());
    }

    /**
     * Delivered on the main thread; an event whose isEnabled() is false leaves the screen open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PasswordResetEvent state) {
        if (state.isEnabled()) {
            finish();
        }
    }

    @Override
    protected PasswordResetPresenter createPresenter() {
        return new PasswordResetPresenter();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;

            case R.id.confirm_btn:
                App.Companion.getInstance().logEvent("User_Action", "Click_Change_Pwd_Page_Confirm_Button");
                submitPasswordChange();
                break;

            case R.id.forget_password_btn:
                App.Companion.getInstance().logEvent("User_Action", "Click_Change_Pwd_Page_Forgot_Password");
                // Opens the forget-password screen on top; this screen stays in the back stack.
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        // Without this registration onEventMainThread never receives events; onDestroy undoes it.
        EventBus.getDefault().register(this);
        initViews();
        showCurrentEmail();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPasswordChanged() {
        Toast.makeText(this, R.string.modify_password_success, Toast.LENGTH_SHORT).show();
        // The repeat field is read at callback time, so the stored token is whatever that field
        // holds now.
        String token = repeatPasswordEditText.getText().toString();
        AccountInfo.getInstance().setToken(token);

        finish();
    }
}
