package app.billing;

import android.view.View;
import android.widget.TextView;

import com.eldezo.eachvpn.R;

import app.util.FormatUtils;

class UsageHeaderProvider implements stickyheader.GroupHeaderListener {
    final ConsumeFragment fragment;

    UsageHeaderProvider(ConsumeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * date_in_day is a "yyyy-MM-dd" string; parsing it as "yyyy-MM" keeps the month, e.g. "2019-03".
     */
    @Override public String groupKey(int i) {
        // 构建 RecyclerView 分组数据 头部，格式为 "2017-03";
        return FormatUtils.INSTANCE.reformatDate(fragment.flowItems.get(i).getDate_in_day(), "yyyy-MM");
    }

    @Override public View headerView(int i) {
        // Inflated without a parent. The label uses the same yyyy-MM key as groupKey(), so the summary
        // lookup matches the grouping.
        View header = fragment.getLayoutInflater().inflate(R.layout.item_group_bill_history, null, false);
        String yearMonth = FormatUtils.INSTANCE.reformatDate(fragment.flowItems.get(i).getDate_in_day(), "yyyy-MM");
        TextView flow = (TextView) header.findViewById(R.id.flow_tv);

        TextView dateButton = (TextView) header.findViewById(R.id.data_tv);
        dateButton.setText(yearMonth);

        String fmtText = fragment.buildUsageSummary(yearMonth);
        flow.setText(fmtText);

        return header;
    }
}
