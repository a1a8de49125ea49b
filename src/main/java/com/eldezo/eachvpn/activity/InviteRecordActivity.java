/*
 * Invite page that shows the user's invite code, a list of invitees with a total, and a bottom
 * area for claiming invite traffic. The adapter wraps the presenter's invitee list, so after the
 * presenter loads entries into it, refreshInviteRecords only needs to redraw and update the total.
 * A scroll listener is registered on the list. refreshInviteInfo sets the bottom area's visibility
 * from AccountInfo's sessionState and asks the presenter to check when that state is neither 0 nor
 * 1.
 */
package com.eldezo.eachvpn.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.core.App;
import com.eldezo.eachvpn.gsonbean.LocalConfig;
import com.eldezo.eachvpn.mvp.MVPBaseActivity;

import app.account.AccountInfo;
import app.adapter.InviteRecordAdapter;
import app.dialog.InviteDialog;
import app.dialog.InviteRulesDialog;
import app.dialog.TipDialog;
import app.account2.InviteRecordPresenter;
import app.util.FormatUtils;
import c.a.a.view.InviteRecordView;

public class InviteRecordActivity extends MVPBaseActivity<InviteRecordPresenter> implements InviteRecordView, View.OnClickListener {

    private TextView codeText;
    private RecyclerView recordRecyclerView;

    private RelativeLayout bottomLayer;
    private InviteRecordAdapter recordAdapter;

    private TextView totalText;
    LinearLayoutManager layoutManager;

    /**
     * Must run before refreshInviteInfo and refreshInviteRecords, which write to the views found
     * here; sets up a vertical list and registers this activity for the back, claim, rules and
     * invite clicks.
     */
    private void bindViews() {
        FrameLayout backBtn = findViewById(R.id.back_btn);
        totalText = findViewById(R.id.total_tv);
        codeText = findViewById(R.id.code_text_view);

        bottomLayer = findViewById(R.id.bottom_layer);

        recordRecyclerView = findViewById(R.id.record_recycler_view);
        TextView shareBtn = findViewById(R.id.invite_btn);
        TextView codeBtn = findViewById(R.id.get_flow_btn);
        FrameLayout rulesBtn = findViewById(R.id.rule_btn);

        layoutManager = new LinearLayoutManager(this);
        recordRecyclerView.setLayoutManager(layoutManager);
        // The adapter is built from presenter.getInvitees(). refreshInviteRecords calls
        // notifyDataSetChanged to redraw it.
        recordAdapter = new InviteRecordAdapter(presenter.getInvitees());
        recordRecyclerView.setAdapter(recordAdapter);

        codeBtn.setOnClickListener(this);
        rulesBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        recordRecyclerView.addOnScrollListener(new InviteRecordScrollListener(this));
    }

    private void refreshInviteInfo() {
        // Concatenating with "" turns sessionInfo into text, so a null value would be shown as
        // "null".
        codeText.setText(AccountInfo.getInstance().sessionInfo + "");

        // State 0 shows the claim area and 1 hides it; any other value leaves visibility unchanged
        // and calls presenter.checkInvited.
        if (AccountInfo.getInstance().sessionState == 0) {
            bottomLayer.setVisibility(View.VISIBLE);
        } else if (AccountInfo.getInstance().sessionState == 1) {
            bottomLayer.setVisibility(View.GONE);
        } else {
            presenter.checkInvited();
        }
    }

    /**
     * Hides the claim area first, then shows a TipDialog with both a dismiss listener and a
     * confirm listener attached.
     */
    final void showInviteSuccessDialog() {
        bottomLayer.setVisibility(View.GONE);

        TipDialog d = new TipDialog(this);
        d.setTipText(getString(R.string.get_invite_flow_success_tip));
        d.setOnDismissListener(new InviteRecordDismissListener(this));
        d.setListener(new InviteRecordDialogListener(this, d));
        d.setHtmlMessage(getString(R.string.get_invite_flow_success));
        d.show();
    }

    private void showRulesDialog() {
        App.Companion.getInstance().logEvent("App_Use_Status", "Pop_Invite_Activity_Rules_Box");
        new InviteRulesDialog(this).show();
    }

    @Override
    protected InviteRecordPresenter createPresenter() {
        return new InviteRecordPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                App.Companion.getInstance().logEvent("User_Action", "Click_Invite_Page_Back_Button");
                finish();
                break;

            case R.id.get_flow_btn:
                App.Companion.getInstance().logEvent("User_Action", "Click_Invitee_Receive_Traffic_Button");
                // Each click builds a new InviteDialog; its outcome is delivered to
                // InviteRecordResultListener.
                InviteDialog d = new InviteDialog(this);
                d.setResultListener(new InviteRecordResultListener(this));
                d.show();
                break;

            case R.id.rule_btn:
                App.Companion.getInstance().logEvent("User_Action", "Click_Invite_Page_Help_Button");
                showRulesDialog();
                break;

            case R.id.invite_btn:
                App.Companion.getInstance().logEvent("User_Action", "Click_Invite_Page_Invite_Now_Button");
                FormatUtils.INSTANCE.shareApp(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_record);

        bindViews();
        refreshInviteInfo();

        LocalConfig config = AccountInfo.getInstance().getLocalConfig();
        // The first-visit flag is cleared and saved before the rules dialog opens, so the dialog
        // opens automatically only while the stored flag is still true.
        if (config.getFirstEnterInviteRecordPage()) {
            config.setFirstEnterInviteRecordPage(false);
            AccountInfo.getInstance().saveLocalConfig(config);
            showRulesDialog();
        }

        // Loading starts from presenter.getLastId() after the adapter already wraps the invitee
        // list.
        presenter.loadInvitees(presenter.getLastId());
    }

    @Override
    public void refreshInviteRecords() {
        recordAdapter.notifyDataSetChanged();
        // presenter.getPage() is formatted into the invite_total string, which is then parsed as
        // HTML.
        totalText.setText(Html.fromHtml(String.format(
                getString(R.string.invite_total),
                presenter.getPage())));
    }

    @Override
    public void refreshInviteState() {
        // Re-runs refreshInviteInfo, so a state update from the presenter reapplies the
        // sessionState visibility rules.
        refreshInviteInfo();
    }
}
