package com.eldezo.eachvpn.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.account.AccountInfo;
import app.model.AccountUpdatedEvent;
import app.account2.EmailChangeActionPresenter;
import c.a.a.view.EmailView;

import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.core.App;
import com.eldezo.eachvpn.gsonbean.LocalConfig;
import com.eldezo.eachvpn.mvp.MVPBaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Lets the user change the account email by typing the current password and a new address. After
 * each edit the confirm button's enabled state is set to whether both fields are non-empty. On
 * confirm, the address is matched against Android's email pattern and the password against
 * AccountInfo's token. Only then is EmailChangeActionPresenter.changeEmail called. The setEmail
 * view callback stores the result and closes the screen. The service text's links are rewired so
 * that tapping them opens a mail chooser.
 */
public class ModifyEmailActivity extends MVPBaseActivity<EmailChangeActionPresenter> implements EmailView, View.OnClickListener {

    private TextView passwordEditText;
    private TextView newEmailEditText;
    private Button confirmButton;
    private TextView serviceTextView;

    /**
     * Logs the click, then offers a chooser for an ACTION_SENDTO mail intent whose subject is the
     * feedback title string; the chooser title is empty.
     */
    private void contactService() {
        App.Companion.getInstance().logEvent("User_Action", "Click_Modify_Email_Page_Email_Button");
        Uri uri = Uri.parse("mailto:service@mail.example");
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT , getString(R.string.feedback_title));
        startActivity(Intent.createChooser(intent, ""));
    }

    /**
     * Every instance reacts to a click the same way, by calling contactService, whatever URL the
     * span was built with.
     */
    private class EmailLinkSpan extends ClickableSpan {
        private String url;

        EmailLinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            contactService();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);

            // The paint is checked for null before removing the underline, so links draw without
            // one.
            if (null != ds) {
                ds.setUnderlineText(false);
            }
        }
    }

    /**
     * Only afterTextChanged acts, re-evaluating the confirm button after every edit of either
     * field.
     */
    private class EmailInputWatcher implements TextWatcher {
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
        String password = passwordEditText.getText().toString();
        String newEmail = newEmailEditText.getText().toString();

        // Example: password "abc" and empty email give false, so the button is disabled until both
        // have text.
        confirmButton.setEnabled(!TextUtils.isEmpty(password) && !TextUtils.isEmpty(newEmail));
    }

    private void submitEmailChange() {
        String newEmail = newEmailEditText.getText().toString();
        String passwordInput = passwordEditText.getText().toString();

        // matches() requires the whole string to fit the pattern, so an address with a trailing
        // space is rejected.
        if (!Patterns.EMAIL_ADDRESS.matcher(newEmail).matches()) {
            Toast.makeText(this, R.string.login_email_invalid, Toast.LENGTH_SHORT).show();
            return;
        }

        // TextUtils.equals compares by content and treats two nulls as equal; a mismatch stops
        // before any request.
        boolean passwordOK = TextUtils.equals(passwordInput, AccountInfo.getInstance().token);
        if (!passwordOK) {
            Toast.makeText(this, R.string.login_password_error, Toast.LENGTH_SHORT).show();
            return;
        }

        // The password field is read again here; it holds the same text as passwordInput at this
        // point.
        presenter.changeEmail(passwordEditText.getText().toString(), newEmail);
    }

    private void initViews() {
        FrameLayout backBtn = findViewById(R.id.back_btn);
        serviceTextView = findViewById(R.id.service_tv);
        TextView emailTextView = findViewById(R.id.email_text_view);
        passwordEditText = findViewById(R.id.password_edit_text);
        newEmailEditText = findViewById(R.id.new_email_edit_text);
        confirmButton = findViewById(R.id.confirm_btn);

        // The current address shown is the account uid, the same value setEmail overwrites
        // with the new email.
        emailTextView.setText(AccountInfo.getInstance().getUid());

        confirmButton.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        // Each field gets its own watcher instance; both call the same updateConfirmButton.
        passwordEditText.addTextChangedListener(new EmailInputWatcher());
        newEmailEditText.addTextChangedListener(new EmailInputWatcher());
    }

    /**
     * Replaces the link spans of the service text so that tapping them opens the mail chooser.
     */
    private void replaceUrlSpans() {
        // LinkMovementMethod is what lets the ClickableSpans below receive taps.
        serviceTextView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = serviceTextView.getText();
        if (!(text instanceof Spannable)) {
            return;
        }

        int end = text.length();
        Spannable spannable = (Spannable) serviceTextView.getText();
        URLSpan[] spans = spannable.getSpans(0, end, URLSpan.class);

        // clearSpans drops every span in the copy, so only the EmailLinkSpans added at the
        // original URLSpan ranges remain.
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ssb.clearSpans();
        for (URLSpan span : spans) {
            EmailLinkSpan link = new EmailLinkSpan(span.getURL());
            // SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at a span's end join that span.
            ssb.setSpan(link, spannable.getSpanStart(span), spannable.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // Auto-linking is switched off before setText so it does not lay new URLSpans over the
        // replacement text.
        serviceTextView.setAutoLinkMask(0);
        serviceTextView.setText(ssb);
    }

    @Override
    protected EmailChangeActionPresenter createPresenter() {
        return new EmailChangeActionPresenter();
    }

    /**
     * Runs on a successful change. It reads the local config, stores the new email as uid, saves the config under it,
     * hands an AccountUpdatedEvent to the event bus, then closes.
     */
    @Override
    public void setEmail(String newEmail) {
        // The config is fetched before the uid changes, then saved after the new uid is set.
        LocalConfig localConfig = AccountInfo.getInstance().getLocalConfig();
        AccountInfo.getInstance().setUid(newEmail);

        AccountInfo.getInstance().saveLocalConfig(localConfig);
        EventBus.getDefault().post(new AccountUpdatedEvent());
        finish();
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view id fall through and do nothing.
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;

            case R.id.confirm_btn:
                App.Companion.getInstance().logEvent("User_Action", "Click_Modify_Email_Page_Confirm_Button");
                submitEmailChange();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_email);
        initViews();
        // Must follow initViews, which assigns serviceTextView.
        replaceUrlSpans();
    }

}
