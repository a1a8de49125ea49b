/*
 * Shows the app's version as "Version " followed by the name from DeviceInfo, and closes when the
 * back button is pressed.
 */
package com.eldezo.eachvpn.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.util.DeviceInfo;
import com.eldezo.eachvpn.R;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private void initViews() {
        TextView versionTextView = (TextView) this.findViewById(R.id.version_text_view);
        View backBtn = this.findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);

        versionTextView.setText("Version " + DeviceInfo.getAppVersionName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById returns null without it
        // and the setOnClickListener call would then throw.
        setContentView(R.layout.activity_about);

        initViews();
    }
}
