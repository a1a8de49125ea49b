/*
 * Start screen that records first-open and start-time events, then asks LoginPresenter to sign in
 * with a saved account. The presenter reports back through onSuccess or showError; both report the
 * elapsed start time, set HomePageActivity's logged-in flag and finish. It also starts the VPN
 * service when the consent result for request 1001 comes back OK.
 */
package com.eldezo.eachvpn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.eldezo.eachvpn.core.App;
import com.eldezo.eachvpn.mvp.MVPBaseActivity;
import com.eldezo.eachvpn.sp.LocalPreferences;

import app.account2.LoginPresenter;
import app.util.DeviceInfo;
import c.a.a.view.LoginView;

public class LoginActivity extends MVPBaseActivity<LoginPresenter> implements LoginView {
    /**
     * Stays 0 until onCreate sets it; while it is 0 or less, reportStartTime logs nothing.
     */
    private long startTime = 0;

    private void reportStartTime() {
        if (startTime <= 0) return;
        // Example: finishing 6200 ms after onCreate logs both the over-5s exception event and
        // Start_Page_Time with 6200; at 3000 ms only Start_Page_Time is logged.
        long duration = System.currentTimeMillis() - startTime;
        if (duration >= 5000) {
            App.Companion.getInstance().logEvent("Exception_Start_Page_Time_Over_5s", "time", duration);
        }
        App.Companion.getInstance().logEvent("Start_Page_Time", "time", duration);
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public void showError(String message) {
        // An empty or null message shows no toast, but the failure path still reports timing and
        // finishes.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
        reportStartTime();
        HomePageActivity.Companion.setLoggedIn(false);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                App.Companion.getInstance().startVpnService();
            } else {
                Log.d("vpn", "Failed to start VPN service");
            }
        }
        // super.onActivityResult runs for every request code, including 1001.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.Companion.getInstance().logEvent("App_Use_Status", "Into_Start_Page");

        // The first-open mark is stored before the event is logged, so the First_Open event fires
        // only while isFirstOpen() still returns true.
        if (LocalPreferences.getInstance().isFirstOpen()) {
            LocalPreferences.getInstance().markFirstOpenDone();
            Bundle bundle = new Bundle();
            bundle.putString("app_version", DeviceInfo.getAppVersionName());
            bundle.putString("device_id", DeviceInfo.getDeviceId());
            App.Companion.getInstance().logEvent("First_Open", bundle);
        }

        // Set just before the presenter calls, so the measured time covers the login attempt.
        startTime = System.currentTimeMillis();
        presenter.onReady();
        presenter.loginWithSavedAccount();
    }

    @Override
    public void onSuccess() {
        reportStartTime();
        HomePageActivity.Companion.setLoggedIn(true);
        finish();
    }
}
