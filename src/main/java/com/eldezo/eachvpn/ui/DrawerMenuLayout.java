/*
 * Once inflation finishes, this drawer panel finds its version and settings labels among its
 * children, shows the version code from DeviceInfo in the version label, and sends taps on the
 * settings label to its own click handler.
 */
package com.eldezo.eachvpn.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DeviceInfo;

import com.eldezo.eachvpn.R;

public class DrawerMenuLayout extends LinearLayout implements View.OnClickListener {

    MenuViews menuViews;
    Context context;

    public DrawerMenuLayout(Context context) {
        super(context);
        this.context = context;
    }

    public DrawerMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public DrawerMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void initViews() {
        menuViews = new MenuViews();

        this.menuViews.versionText =
                (TextView)findViewById(R.id.tv_version);
        this.menuViews.versionText.setText("版本号:" + DeviceInfo.getEachVpnVersionCode());

        this.menuViews.settingText =
                (TextView)findViewById(R.id.tv_set);
        this.menuViews.settingText.setOnClickListener(this);
    }


    /**
     * Holds the two child labels found in initViews; it is null until onFinishInflate has run.
     */
    final class MenuViews {
        TextView versionText;
        TextView settingText;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs only after the children exist, so the findViewById calls in initViews can find
        // tv_version and tv_set.
        initViews();
    }
}
