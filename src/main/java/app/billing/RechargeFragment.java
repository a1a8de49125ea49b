/*
 * Shows the user's recharge records as a list grouped by month under sticky headers, one
 * month-range reply at a time. loadRecords runs the query on an IO thread and hands the reply to
 * RechargeRecordsCallback on the main thread, which replaces or appends the shared records and
 * monthlyTotals depending on loadingMore. The refresh, scroll, header-click and date-picker
 * listeners all change selectedMonth, loadingMore and endReached before calling loadRecords.
 * onCreateView must run before onActivityCreated, which wires the list and starts the first load
 * for the current month.
 */
package app.billing;

import android.app.DatePickerDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.activity.BaseActivity;
import com.eldezo.eachvpn.core.App;
import com.eldezo.eachvpn.gsonbean.RechargeRecordRsq;
import com.trello.rxlifecycle.android.ActivityEvent;

import app.adapter.RechargeRecordAdapter;
import app.util.FormatUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Observable;

public class RechargeFragment extends Fragment
{
	RecyclerView recyclerView;
	RechargeRecordAdapter adapter;
	TextView emptyTip;
	SwipeRefreshLayout refreshLayout;
	LinearLayoutManager layoutManager;
	stickyheader.StickyGroupDecoration headerDecoration;
	/**
	 * Records of every loaded month in display order; the header provider reads it by adapter
	 * position.
	 */
	List<RechargeRecordRsq.DataBean.RechargesBeanX.RechargesBean> records = new ArrayList<>();
	/**
	 * One entry per received month, holding only its month and coin total, which formatSummary
	 * reads for the header text.
	 */
	List<RechargeRecordRsq.DataBean.RechargesBeanX> monthlyTotals = new ArrayList<>();

	/**
	 * True while a scroll-triggered page is outstanding: the callback then appends instead of
	 * replacing, and the scroll listener asks for no further page.
	 */
	boolean loadingMore = false;
	/**
	 * Month, as yyyy-MM, that the last reply ended at; paging asks for the month before it.
	 */
	String selectedMonth = "";
	/**
	 * Taken from the reply's end flag; once it is true, scrolling requests nothing more until a
	 * refresh clears it.
	 */
	boolean endReached = false;

	private void setupRecyclerView() {
		layoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManager);
		adapter = new RechargeRecordAdapter(getContext(), records);
		recyclerView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void setupListeners() {
		refreshLayout.setOnRefreshListener(new RechargeRefreshListener(this));

		recyclerView.addOnScrollListener(new RechargeScrollListener(this));
	}

	/**
	 * The query is subscribed on the IO scheduler and observed on the main thread, and it is bound
	 * to the activity's DESTROY event. The host activity must be a BaseActivity.
	 */
	void loadRecords(String yearMonth) {
		Observable.create(new RechargeDetailSubscription(this, yearMonth))
			.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
			.subscribeOn(rx.schedulers.Schedulers.io())
			.compose(((BaseActivity) getActivity()).lifecycleProvider(ActivityEvent.DESTROY))
			.subscribe(new RechargeRecordsCallback(this), new RechargeErrorCallback(this));
	}

	/**
	 * Returns the month before a yyyy-MM string, so "2019-01" gives "2018-12" as Calendar rolls
	 * the year back. Input that cannot be parsed gives an empty string.
	 */
	String previousMonth(String selectedMonth) {
		String lastMonth = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH);

		try {
			Date date = sdf.parse(selectedMonth);
			sdf = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			calendar.add(Calendar.MONTH, -1);
			lastMonth = sdf.format(calendar.getTime());

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return lastMonth;
	}

	/**
	 * Adds each month's records in reply order and keeps its month and coin total in
	 * monthlyTotals. Callers clear both lists first when they are not paging.
	 */
	void appendRecords(RechargeRecordRsq rechargeRecordRsq) {
		for (int i = 0; i < rechargeRecordRsq.getData().getRecharges().size(); i++) {
			RechargeRecordRsq.DataBean.RechargesBeanX item = rechargeRecordRsq.getData().getRecharges().get(i);
			records.addAll(item.getRecharges());

			RechargeRecordRsq.DataBean.RechargesBeanX monthly = new RechargeRecordRsq.DataBean.RechargesBeanX();
			monthly.setCoins(item.getCoins());
			monthly.setMonth(item.getMonth());
			monthlyTotals.add(monthly);
		}
	}

	final void showDatePicker() {
		App.Companion.getInstance().logEvent("User_Action", "Click_Recharge_Tab_Date_Picker");
		Calendar calendar = Calendar.getInstance();
		DatePickerDialog dialog = new MonthPickerDialog(
			getContext(),
			DatePickerDialog.THEME_HOLO_LIGHT,
			new RechargeDateSetListener(this),
			calendar.get(Calendar.YEAR),
			calendar.get(Calendar.MONTH),
			calendar.get(Calendar.DAY_OF_MONTH)
		);
		try {
			DatePicker datePicker = dialog.getDatePicker();
			Date nowDate = calendar.getTime();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH);
			// Earliest month that can be picked; parsing with yyyy-MM reads only the year and
			// month of this string.
			long start = sdf.parse("2018-12-01").getTime();
			long end = nowDate.getTime();
			datePicker.setMinDate(start);
			// The current time is the upper limit, so future months cannot be chosen.
			datePicker.setMaxDate(end);
			// hide the day column so only year and month can be picked; it is found by its id, as the
			// locale sets the order of the columns
			datePicker.findViewById(Resources.getSystem().getIdentifier("day", "id", "android")).setVisibility(View.GONE);
			dialog.show();

		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	final String currentMonth() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH);
		Date date = new Date(System.currentTimeMillis());
		return sdf.format(date);
	}

	/**
	 * Builds a new sticky-header decoration keyed by the header provider; the records callback
	 * removes the previous one before calling this, so decorations do not pile up.
	 */
	final void setupStickyHeader() {
		stickyheader.StickyGroupDecoration.Builder builder = stickyheader.StickyGroupDecoration.Builder.forGroups(new RechargeHeaderProvider(this));
		builder.onHeaderClick(new RechargeClickListener(this));
		headerDecoration = builder.build();
		recyclerView.addItemDecoration(headerDecoration);
	}

	/**
	 * The records callback calls this when a fresh, non-paging load returns no months.
	 */
	final void showEmptyView() {
		emptyTip.setVisibility(View.VISIBLE);
		recyclerView.setVisibility(View.GONE);
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_consume, container, false);

		recyclerView = v.findViewById(R.id.recycler_view);
		emptyTip = v.findViewById(R.id.none_tip_text_view);
		refreshLayout = v.findViewById(R.id.swipe_refresh_layout);

		// This is the same view as emptyTip, looked up again to set its text.
		TextView textView = v.findViewById(R.id.none_tip_text_view);
		textView.setText(R.string.no_recharge_record);

		return v;
	}

	/**
	 * The adapter and listeners are set before the first load, so the reply has a list to fill.
	 */
	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setupRecyclerView();
		setupListeners();

		loadingMore = false;
		selectedMonth = currentMonth();
		loadRecords(selectedMonth);
	}

	/**
	 * Finds the coin total for a yyyy-MM month; if entries repeat, the last match wins, and a
	 * missing month gives 0. The absolute value is shown both as bytes and as a large number, so
	 * -2048 is formatted from 2048.
	 */
	String formatSummary(String yearMonth) {
		int traffic = 0;

		for (int i = 0; i < monthlyTotals.size(); i++) {
			if (TextUtils.equals(yearMonth, monthlyTotals.get(i).getMonth())) {
				traffic = monthlyTotals.get(i).getCoins();
			}
		}

		String formatLarge = FormatUtils.INSTANCE.formatLargeNumber(Math.abs(traffic));
		int base = Math.abs(traffic);
		String formatBase = FormatUtils.INSTANCE.formatBytes(base);
		return String.format(getString(R.string.traffic_recharge_group), formatBase, formatLarge);
	}
}
