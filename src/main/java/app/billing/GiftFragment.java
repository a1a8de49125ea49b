/*
 * Shows gift records month by month in a RecyclerView with a sticky summary header per month,
 * loading older months as the user scrolls. onActivityCreated wires the list and listeners and
 * requests the current month through MonthDetailSource on the IO scheduler; GiftResponseSubscriber
 * parses each reply, clears or keeps the lists, calls fillGifts and rebuilds the headers.
 * RefreshListener, DateSetListener and LoadMoreScrollListener set loadingMore and currentMonth
 * before starting a load, and HeaderProvider draws headers from giftItems and buildGiftSummary.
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

import app.adapter.GiftRecordAdapter;
import app.util.FormatUtils;

import stickyheader.StickyGroupDecoration;

import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.activity.BaseActivity;
import com.eldezo.eachvpn.core.App;
import com.eldezo.eachvpn.gsonbean.GiftInfoRsq;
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

public class GiftFragment extends Fragment {

    RecyclerView recyclerView;
    TextView emptyTipView;
    SwipeRefreshLayout refreshLayout;

    LinearLayoutManager layoutManager;
    GiftRecordAdapter adapter;
    StickyGroupDecoration headerDecoration;

    /**
     * The adapter is given this list; GiftResponseSubscriber clears it on a fresh load and
     * fillGifts appends to it, so positions follow reply order.
     */
    List<GiftInfoRsq.DataBean.GiftsBeanX.GiftsBean> giftItems = new ArrayList<>();
    /**
     * One entry per month group, holding only month and coins, which buildGiftSummary reads for
     * header text.
     */
    List<GiftInfoRsq.DataBean.GiftsBeanX> monthItems = new ArrayList<>();

    /**
     * True while a scroll has requested an older month: further page requests are blocked and the
     * reply is appended instead of replacing the list. Every fresh load starts with it false, and
     * every reply sets it false.
     */
    boolean loadingMore = false;
    /**
     * Month last loaded; GiftResponseSubscriber sets it to the month of the reply's last group,
     * and the next scroll load asks for the month before it.
     */
    String currentMonth = "";
    /**
     * Set from the reply's isEnd and cleared by pull-to-refresh; while it is true, scrolling loads
     * nothing.
     */
    boolean reachedEnd = false;

    /**
     * 填充账单中的赠送记录
     *
     * @param giftInfoRsq 活动信息
     */
    void fillGifts(GiftInfoRsq giftInfoRsq) {
        // Groups are taken in reply order, each adding its entries to giftItems and a copy with
        // only coins and month to monthItems; nothing is cleared here, so callers clear first to
        // replace.
        for (int i = 0; i < giftInfoRsq.getData().getGifts().size(); i++) {
            GiftInfoRsq.DataBean.GiftsBeanX giftsBean = giftInfoRsq.getData().getGifts().get(i);
            giftItems.addAll(giftsBean.getGifts());

            GiftInfoRsq.DataBean.GiftsBeanX monthItem = new GiftInfoRsq.DataBean.GiftsBeanX();
            monthItem.setCoins(giftsBean.getCoins());
            monthItem.setMonth(giftsBean.getMonth());
            monthItems.add(monthItem);
        }
    }

    /**
     * 加载某月的数据
     * @param date 日期：2018-12
     */
    void loadData(String date){

        // subscribeOn runs MonthDetailSource on the IO scheduler wherever it sits in the chain,
        // and observeOn hands the reply to GiftResponseSubscriber on the main thread;
        // bindUntilEvent drops it once the host activity, which must be a BaseActivity, is
        // destroyed.
        Observable.create(new MonthDetailSource(this, date))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(((BaseActivity)getActivity()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new GiftResponseSubscriber(this), new ErrorHandler(this));
    }

    /**
     * 构建账单省略显示
     * @param year 要显示的账单年月
     */
    String buildGiftSummary(String year){
        // coinSum takes the last monthItems entry whose month equals year, not a total; with no
        // match it stays 0.
        int coinSum = 0;
        for (int i = 0; i< monthItems.size(); i++){
            if (TextUtils.equals(year, monthItems.get(i).getMonth())){
                coinSum = monthItems.get(i).getCoins();
            }
        }

        // The absolute value of one figure feeds both texts, e.g. coinSum -2048 gives
        // formatLargeNumber(2048) and formatBytes(2048).
        String coins = FormatUtils.INSTANCE.formatLargeNumber(Math.abs(coinSum));

        int flowBytes = Math.abs(coinSum);
        String flowStr = FormatUtils.INSTANCE.formatBytes(flowBytes);

        return String.format(getString(R.string.flow_gift), flowStr, coins);
    }

    /**
     * 获取上一月日期：2018-12
     * @param date 当前月：2018-12
     * @return 上一月：2018-11
     */
    String previousMonth(String date){

        SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM", Locale.ENGLISH);
        // Returned unchanged, so the result is "", when the input does not parse.
        String result = "";

        try {
            Date currentDate = sdf.parse(date);
            SimpleDateFormat sdf2 = new SimpleDateFormat( "yyyy-MM", Locale.ENGLISH);
            Calendar   calendar   =   Calendar.getInstance();
            calendar.setTime(currentDate);
            // The year carries over: "2019-01" becomes "2018-12".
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
        // Formatted in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH);
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 配置 header
     */
    final void setupHeader(){
        // Builds a new header decoration from HeaderProvider and GiftClickListener, kept in
        // headerDecoration.
        StickyGroupDecoration.Builder builder = StickyGroupDecoration.Builder.forGroups(new HeaderProvider(this));
        builder.onHeaderClick(new GiftClickListener(this));
        headerDecoration = builder.build();
        // This adds to any decoration already present, which is why GiftResponseSubscriber removes
        // the old one before calling setupHeader.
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
        adapter = new GiftRecordAdapter(getContext(), giftItems);
        // The adapter receives giftItems, the same list fillGifts and GiftResponseSubscriber
        // change before calling notifyDataSetChanged.
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置 listeners
     */
    private void setupListeners(){

        // SwipeToRefresh listener
        refreshLayout.setOnRefreshListener(new RefreshListener(this));

        // 上拉加载更多
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
    }

    /**
     * 显示只选年月的日期选择器
     */
    final void showDatePicker(){

        App.Companion.getInstance().logEvent("User_Action", "Click_Gift_Tab_Date_Picker");
        Calendar c = Calendar.getInstance();
        final DatePickerDialog monthPickerDialog = new MonthPickerDialog(getContext(), DatePickerDialog.THEME_HOLO_LIGHT,
                new DateSetListener(this), c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));

        try {
            DatePicker datePicker = monthPickerDialog.getDatePicker();
            Date currentDate = c.getTime();
            // "yyyy-MM" reads only "2018-12", so the range starts at the beginning of December
            // 2018 local time and ends now.
            long minDate = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH).parse("2018-12-01").getTime();
            long maxDate = currentDate.getTime();
            datePicker.setMinDate(minDate);
            datePicker.setMaxDate(maxDate);
            // hide the day column, found by its id, as the locale sets the order of the columns
            datePicker.findViewById(Resources.getSystem().getIdentifier("day", "id", "android")).setVisibility(View.GONE);
            monthPickerDialog.show();
        } catch (ParseException e) {
            // A failed parse skips show(), so no picker appears.
            e.printStackTrace();
        }
    }

    /**
     * 没有数据时显示空白提示
     */
    final void showEmptyTip(){

        // Only visibility changes; GiftResponseSubscriber makes the list visible again when a
        // reply has records.
        emptyTipView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the fragment_consume layout, with only the empty-tip text set differently.
        View view = inflater.inflate(R.layout.fragment_consume, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        emptyTipView = (TextView) view.findViewById(R.id.none_tip_text_view);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);

        // 显示空白时的提示
        emptyTipView.setText(R.string.no_gift_record);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The list is set up before the listeners, since LoadMoreScrollListener reads
        // layoutManager.
        super.onActivityCreated(savedInstanceState);

        // 设置 RecyclerView
        setupRecyclerView();

        // 设置监听
        setupListeners();

        // A fresh load, so the reply replaces the list and rebuilds the headers.
        loadingMore = false;
        currentMonth = currentYearMonth();
        loadData(currentMonth);
    }
}
