/*
 * Bill history screen with three pages in a ViewPager (usage, recharge and gift) linked to a
 * TabLayout. The selected tab decides the action button: tabs 0 and 1 show the pay button that
 * opens GooglePayActivity, and tab 2 shows the invite button that shares the app. currentTab,
 * updated in onTabSelected, lets onClick log which tab the recharge came from.
 */
package com.eldezo.eachvpn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.account2.BillHistoryPresenter;
import app.billing.ConsumeFragment;
import app.billing.GiftFragment;
import app.billing.RechargeFragment;
import app.util.FormatUtils;
import c.a.a.view.BillHistoryView;
import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.core.App;
import com.eldezo.eachvpn.mvp.MVPBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class BillHistoryActivity extends MVPBaseActivity<BillHistoryPresenter> implements BillHistoryView, View.OnClickListener, TabLayout.OnTabSelectedListener {

	/**
	 * Filled in initTabs; index i holds the title of fragment i in fragments.
	 */
	private String[] tabTitles = new String[3];
	private List<Fragment> fragments = new ArrayList<>();
	private RelativeLayout inviteLayout;
	private RelativeLayout payLayout;
	private TabLayout tabLayout;
	private ViewPager viewPager;
	/**
	 * Starts at 0 to match the page shown first, and is changed only in onTabSelected.
	 */
	private int currentTab = 0;

	private void initViews() {
		inviteLayout = (RelativeLayout) findViewById(R.id.invite_btn);
		payLayout = (RelativeLayout) findViewById(R.id.pay_btn);
		tabLayout = (TabLayout) findViewById(R.id.tab_layout);
		viewPager = (ViewPager) findViewById(R.id.view_pager);

		FrameLayout backBtn = (FrameLayout) findViewById(R.id.back_btn);

		inviteLayout.setOnClickListener(this);
		payLayout.setOnClickListener(this);
		backBtn.setOnClickListener(this);
	}

	private void initTabs() {
		// The titles are set before the adapter is attached, since setupWithViewPager reads them
		// through getPageTitle.
		tabTitles[0] = getString(R.string.used);
		tabTitles[1] = getString(R.string.pay);
		tabTitles[2] = getString(R.string.gift);

		tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
		tabLayout.setTabTextColors(getResources().getColor(R.color.tab_gray), getResources().getColor(R.color.white));
		tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));

		ViewCompat.setElevation(tabLayout, 10.0F);
		tabLayout.setTabMode(TabLayout.MODE_FIXED);

		// This order must match tabTitles: used, pay, gift.
		fragments.add(new ConsumeFragment());
		fragments.add(new RechargeFragment());
		fragments.add(new GiftFragment());

		FragmentAdapter pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);

		tabLayout.setupWithViewPager(viewPager);

		// Added after setupWithViewPager, so building the tabs does not log a tab click.
		tabLayout.addOnTabSelectedListener(this);

		// The pay button matches the first page, which is the one shown first.
		payLayout.setVisibility(View.VISIBLE);
		// With three pages, a limit of 3 keeps every fragment alive while the user switches tabs.
		viewPager.setOffscreenPageLimit(3);

		viewPager.setCurrentItem(0);
	}

	@Override
	protected BillHistoryPresenter createPresenter() {
		return new BillHistoryPresenter();
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {
	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {

	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		currentTab = tab.getPosition();
		// Example: selecting Gift (position 2) hides pay and shows invite; positions 0 and 1 do
		// the opposite.
		if (tab.getPosition() == 0 || tab.getPosition() == 1) {
			payLayout.setVisibility(View.VISIBLE);
			inviteLayout.setVisibility(View.GONE);
		} else {
			payLayout.setVisibility(View.GONE);
			inviteLayout.setVisibility(View.VISIBLE);
		}
		viewPager.setCurrentItem(tab.getPosition());
		if (tab.getPosition() == 0) {
			App.Companion.getInstance().logEvent("User_Action", "Click_Wallet_Bill_Page_Usage_Tab_Menu");
		} else if (tab.getPosition() == 1) {
			App.Companion.getInstance().logEvent("User_Action", "Click_Wallet_Bill_Page_Recharge_Tab_Menu");
		} else {
			App.Companion.getInstance().logEvent("User_Action", "Click_Wallet_Bill_Page_Gift_Tab_Menu");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn:
				finish();
				break;
			case R.id.invite_btn:
				App.Companion.getInstance().logEvent("User_Action", "Click_Gift_Tab_Invite_Registration_Icon");
				FormatUtils.INSTANCE.shareApp(this);
				break;

			case R.id.pay_btn:
				// On tab 2 the pay button is hidden, so no tab event is logged for it; from either
				// other tab the recharge screen opens after the log.
				if (currentTab == 0) {
					App.Companion.getInstance().logEvent("User_Action", "Click_Usage_Tab_Wallet_Recharge_Icon");
				} else if (currentTab == 1) {
					App.Companion.getInstance().logEvent("User_Action", "Click_Recharge_Tab_Wallet_Recharge_Icon");
				}
				startActivity(new Intent(this, GooglePayActivity.class));
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill_history);

		initViews();
		// initTabs uses the views found by initViews, so this order is required.
		initTabs();
	}

	/**
	 * Serves the fragments list as pages, titled from the outer tabTitles; a position must be
	 * below the size of both.
	 */
	public class FragmentAdapter extends FragmentPagerAdapter {

		List<Fragment> fragments;

		public FragmentAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
			super(fragmentManager);
			this.fragments = fragments;
		}

		// Page title
		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}

		// Page count
		@Override
		public int getCount() {
			// A null list gives zero pages instead of throwing.
			return fragments == null ? 0 : fragments.size();
		}

		// Page fragment
		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
	}
}
