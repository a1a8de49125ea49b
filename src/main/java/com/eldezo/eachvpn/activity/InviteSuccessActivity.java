/*
 * Full-width popup screen announcing an invite reward, filled from the "title" and "hint" intent
 * extras. Close and confirm both log an event and finish, and confirm first opens
 * InviteRecordActivity with FLAG_ACTIVITY_CLEAR_TOP. A tap on the main layer reaches onClick but
 * returns without finishing, and key presses are swallowed. Each destroy posts an
 * InviteRewardedEvent to the default EventBus.
 */
package com.eldezo.eachvpn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.core.App;

import org.greenrobot.eventbus.EventBus;

import app.model.InviteRewardedEvent;

public class InviteSuccessActivity extends Activity implements View.OnClickListener {

    private TextView messageView = null;
    private TextView tipView = null;
    private TextView confirmButton = null;
    private ImageView closeButton = null;

    /**
     * The title is rendered as HTML, the hint as plain text, and the confirm label is always the
     * look_detail string.
     */
    private void fillContent() {
        Intent i = getIntent();
        String title = i.getStringExtra("title");
        String hint = i.getStringExtra("hint");

        messageView.setText(Html.fromHtml(title));
        tipView.setText(hint);

        confirmButton.setText(getString(R.string.look_detail));
    }

    private void bindViews() {
        RelativeLayout mainLayer = findViewById(R.id.main_layer);

        closeButton = findViewById(R.id.btn_close);

        messageView = findViewById(R.id.message_text_view);
        tipView = findViewById(R.id.tip_text_view);
        confirmButton = findViewById(R.id.btn_confirm);

        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // The main layer has this listener too, but its clicks hit the default branch in onClick,
        // so tapping the background does not close the screen.
        mainLayer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                App.Companion.getInstance().logEvent("User_Action", "Click_Invite_Succeed_Close_Button");
                break;
            case R.id.btn_confirm:
                App.Companion.getInstance().logEvent("User_Action", "Click_Invite_Succeed_See_Details_Button");
                Intent i = new Intent(this, InviteRecordActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, an InviteRecordActivity already in the task is
                // brought forward and the activities above it are cleared.
                startActivity(i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            // Ids other than close and confirm return here, skipping finish().
            default:
                return;
        }

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_invite_success);

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attribute = getWindow().getAttributes();
        // Sets the window width to the display width in pixels, so the popup spans the screen.
        attribute.width = display.getWidth();
        getWindow().setAttributes(attribute);

        bindViews();
        fillContent();
    }

    @Override
    protected void onDestroy() {
        // Posted before super.onDestroy(), whether the screen was left by close or confirm.
        EventBus.getDefault().post(new InviteRewardedEvent());
        super.onDestroy();
    }

    /**
     * Returning true for every keyCode consumes all key-down events that reach the activity, not
     * just back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // disable the back key
        return true;
    }
}
