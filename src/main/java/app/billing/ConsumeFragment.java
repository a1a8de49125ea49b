/*
 * Shows billing records month by month in a RecyclerView whose sticky headers carry a summary for
 * each month. onActivityCreated wires the list and listeners, then requests the current month; the
 * request runs on the IO scheduler and its reply goes to callback objects that are handed this
 * fragment. fillFlows appends a reply's entries to flowItems, which the adapter is given, and one
 * summary per month to monthItems, which buildUsageSummary reads for header text. loadingMore,
 * currentMonth and reachedEnd hold the paging state for those helper objects, and setupHeader adds
 * a new header decoration.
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

import app.adapter.ConsumeRecordAdapter;
import app.util.FormatUtils;

import stickyheader.StickyGroupDecoration;

import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.activity.BaseActivity;
import com.eldezo.eachvpn.core.App;
import com.eldezo.eachvpn.gsonbean.ConsumeBeanRsq;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ConsumeFragment extends Fragment {
    
    /**
     * Bound in onCreateView, so every method that touches a view needs onCreateView to have run
     * first.
     */
    RecyclerView              recyclerView;
    TextView                  emptyTipView;
    SwipeRefreshLayout        refreshLayout;
    
    LinearLayoutManager              layoutManager;
    ConsumeRecordAdapter             adapter;
    StickyGroupDecoration headerDecoration;
    
    /**
     * The adapter is given this list, and fillFlows only appends to it, so showing a new set of
     * records means clearing it first.
     */
    List<ConsumeBeanRsq.DataBean.FlowsBean.FlowBean>           flowItems    = new ArrayList<>();
    /**
     * One entry per month group, holding only the month string and coin figure, searched by
     * buildUsageSummary.
     */
    List<ConsumeBeanRsq.DataBean.FlowsBean>                    monthItems   = new ArrayList<>();
    
    /**
     * Paging state is package-private so the helper objects built with this fragment can reach it;
     * onActivityCreated starts with loadingMore false and currentMonth set to the present month.
     */
    boolean loadingMore = false;
    String  currentMonth = "";
    boolean         reachedEnd  = false;
    
    /**
     * 填充账单中的流量
     * @param consumeBeanRsq 流量账单信息
     */
    void fillFlows(ConsumeBeanRsq consumeBeanRsq){
        // Each month group in the reply adds its entries to flowItems in reply order, plus a copy
        // holding only coins and month to monthItems; a reply with no groups adds nothing, and
        // nothing is cleared here.
        for (int i = 0; i< consumeBeanRsq.getData().getFlows().size(); i++){
            ConsumeBeanRsq.DataBean.FlowsBean flowsBean = consumeBeanRsq.getData().getFlows().get(i);
            flowItems.addAll(flowsBean.getFlow());
            
            ConsumeBeanRsq.DataBean.FlowsBean monthItem = new ConsumeBeanRsq.DataBean.FlowsBean();
            monthItem.setCoins(flowsBean.getCoins());
            monthItem.setMonth(flowsBean.getMonth());
            monthItems.add(monthItem);
        }
    }
    
    /**
     * 加载某月的数据
     * @param date 日期：2018-12
     */
    void loadData(String date){
        
        // subscribeOn puts the request on the IO scheduler wherever it sits in the chain, and
        // observeOn delivers results on the main thread so the callbacks can touch views;
        // bindUntilEvent ends the subscription when the host activity is destroyed, and the cast
        // needs the host to be a BaseActivity.
        Observable.create(new UsageDetailSubscription(this, date))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(((BaseActivity)getActivity()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new UsageRecordsCallback(this), new UsageErrorCallback(this));
    }
    
    /**
     * 构建账单省略显示
     * @param year 要显示的账单年月
     */
    String buildUsageSummary(String year){
        // coinSum takes the coins of the last monthItems entry whose month equals year, not a
        // total; with no match it stays 0.
        int coinSum = 0;
        for (int i = 0; i< monthItems.size(); i++){
            if (TextUtils.equals(year, monthItems.get(i).getMonth())){
                coinSum = monthItems.get(i).getCoins();
            }
        }
        
        // The absolute value of the same figure feeds both texts, e.g. coinSum -2048 gives
        // formatLargeNumber(2048) and formatBytes(2048).
        String coins = FormatUtils.INSTANCE.formatLargeNumber(Math.abs(coinSum));
        
        int flowBytes = Math.abs(coinSum);
        String flowStr = FormatUtils.INSTANCE.formatBytes(flowBytes);
        
        // use_flow_group receives the byte text first and the coin text second.
        return String.format(getString(R.string.use_flow_group), flowStr, coins);
    }

    /**
     * 获取上一月日期：2018-12
     * @param date 当前月：2018-12
     * @return 上一月：2018-11
     */
    String previousMonth(String date){
        SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM", Locale.ENGLISH);
        // Stays empty if the input does not parse, so the caller gets "" back.
        String result = "";
        try {
            Date currentDate = sdf.parse(date);
            SimpleDateFormat sdf2 = new SimpleDateFormat( "yyyy-MM", Locale.ENGLISH);
            Calendar   calendar   =   Calendar.getInstance();
            calendar.setTime(currentDate);
            // Calendar carries the year: "2019-01" minus one month gives "2018-12".
            calendar.add(Calendar.MONTH, -1);
            result = sdf2.format(calendar.getTime());


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 当前：2018-12
     * @return 当前月
     */
    final String currentYearMonth(){
        // Uses the device's default time zone, so near a month boundary the result follows local
        // time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH);
        return sdf.format(new Date(System.currentTimeMillis()));
    }
    
    /**
     * 配置 header
     */
    final void setupHeader(){
        // Each call adds another decoration to recyclerView; an earlier one stays unless it is
        // removed first.
        StickyGroupDecoration.Builder builder = StickyGroupDecoration.Builder.forGroups(new UsageHeaderProvider(this));
        builder.onHeaderClick(new UsageClickListener(this));
        headerDecoration = builder.build();
        recyclerView.addItemDecoration(headerDecoration);
    }
    
    /**
     * 设置 recyclerView
     */
    private void setupRecyclerView(){
        // 设置 LayoutManager
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        
        // 设置 Adapter
        adapter = new ConsumeRecordAdapter(getContext(), flowItems);
        // The adapter gets flowItems, the list that fillFlows appends to.
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        
    }
    
    /**
     * 设置 listeners
     */
    private void setupListeners(){
        // SwipeToRefresh listener
        refreshLayout.setOnRefreshListener(new UsageRefreshListener(this));
        
        // 上拉加载更多
        recyclerView.addOnScrollListener(new UsageScrollListener(this));
    }
    
    /**
     * 显示只选年月的日期选择器
     */
    final void showDatePicker(){
        App.Companion.getInstance().logEvent("User_Action", "Click_Usage_Tab_Date_Picker");
        Calendar c = Calendar.getInstance();
        final DatePickerDialog monthPickerDialog = new MonthPickerDialog(getContext(), DatePickerDialog.THEME_HOLO_LIGHT,
                new UsageDateSetListener(this), c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        try {
            DatePicker datePicker = monthPickerDialog.getDatePicker();
            Date currentDate = c.getTime();
            // Parsing with "yyyy-MM" reads only "2018-12" and ignores the rest, so the earliest
            // selectable date is the start of December 2018 in local time; the latest is now.
            long minDate = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH).parse("2018-12-01").getTime();
            long maxDate = currentDate.getTime();
            datePicker.setMinDate(minDate);
            datePicker.setMaxDate(maxDate);
            // hide the day column, found by its id, as the locale sets the order of the columns
            datePicker.findViewById(Resources.getSystem().getIdentifier("day", "id", "android")).setVisibility(View.GONE);
            monthPickerDialog.show();
        } catch (ParseException e) {
            // When parsing fails, show() is skipped and no dialog appears.
            e.printStackTrace();
        }
    }
    
    /**
     * 没有数据时显示空白提示
     */
    final void showEmptyTip(){
        // Only visibility changes; flowItems and the adapter keep their contents.
        emptyTipView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View    view    = inflater.inflate(R.layout.fragment_consume, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        emptyTipView = (TextView) view.findViewById(R.id.none_tip_text_view);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
    
        // 显示空白时的提示
        TextView    textView    = (TextView) view.findViewById(R.id.none_tip_text_view);
        textView.setText(R.string.no_usage_record);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so the views exist; the list is set up before the listeners and
        // the first load.
        super.onActivityCreated(savedInstanceState);
        
        // 设置 RecyclerView
        setupRecyclerView();
    
        // 设置监听
        setupListeners();
        
        loadingMore = false;
        currentMonth = currentYearMonth();
        loadData(currentMonth);
    }
}
