/*
 * Account settings screen whose buttons open the verify-email, modify-email and change-password
 * screens, logging a User_Action event for each before the screen starts; back closes this screen.
 * The presenter comes from createPresenter, and the activity keeps no state of its own beyond the
 * listeners set in initViews.
 */
package com.eldezo.eachvpn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.account2.AccountSettingPresenter;
import c.a.a.view.SettingsView;
import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.core.App;
import com.eldezo.eachvpn.mvp.MVPBaseActivity;

public class AccountSettingActivity extends MVPBaseActivity<AccountSettingPresenter> implements SettingsView, View.OnClickListener {

    private void initViews() {
        FrameLayout backBtn = (FrameLayout) findViewById(R.id.back_btn);
        TextView modifyPasswordBtn = (TextView) findViewById(R.id.modify_password_btn);
        TextView verifyEmailBtn = (TextView) findViewById(R.id.verify_email_btn);
        TextView modifyEmail = (TextView) findViewById(R.id.modify_email_btn);

        backBtn.setOnClickListener(this);
        verifyEmailBtn.setOnClickListener(this);
        modifyEmail.setOnClickListener(this);
        modifyPasswordBtn.setOnClickListener(this);
    }

    @Override
    protected AccountSettingPresenter createPresenter() {
        // Returns a fresh presenter each time it is called.
        return new AccountSettingPresenter();
    }

    @Override
    public void onClick(View v) {
        // Stays null for back_btn and for any other id, so the startActivity guard below skips
        // them and back only finishes.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;

            case R.id.verify_email_btn:
                // Each event is logged here, and the matching screen starts after the switch ends.
                App.Companion.getInstance().logEvent("User_Action", "Click_Account_Page_Verify_Email_Button");
                intent = new Intent(this, VerifyEmailActivity.class);
                break;
            case R.id.modify_email_btn:
                App.Companion.getInstance().logEvent("User_Action", "Click_Account_Page_Modify_Email_Button");
                intent = new Intent(this, ModifyEmailActivity.class);
                break;
            case R.id.modify_password_btn:
                App.Companion.getInstance().logEvent("User_Action", "Click_Account_Page_Change_Pwd_Button");
                intent = new Intent(this, ModifyPasswordActivity.class);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes before initViews so that the four findViewById calls find their views.
        setContentView(R.layout.activity_account_setting);

        initViews();
    }
}
