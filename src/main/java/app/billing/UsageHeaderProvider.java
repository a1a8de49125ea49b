package app.billing;

import android.view.View;
import android.widget.TextView;

import com.eldezo.eachvpn.R;

import app.util.FormatUtils;

class UsageHeaderProvider implements c.b.a.a.b.c_2 {
    final ConsumeFragment fragment;

    UsageHeaderProvider(ConsumeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The value is passed as is, without the 1000 scaling used for recharge timestamps.
     */
    @Override public String a(int i) {
        // 构建 RecyclerView 分组数据 头部，格式为 "2017-03";
        return FormatUtils.INSTANCE.formatTimestamp(fragment.flowItems.get(i).getDate_in_day(), "yyyy-MM");
    }

    @Override public View b(int i) {
        // Inflated without a parent. The label uses the same yyyy-MM key as a(), so the summary
        // lookup matches the grouping.
        View header = fragment.o().inflate(R.layout.item_group_bill_history, null, false);
        String yearMonth = FormatUtils.INSTANCE.formatTimestamp(fragment.flowItems.get(i).getDate_in_day(), "yyyy-MM");
        TextView flow = (TextView) header.findViewById(R.id.flow_tv);

        TextView dateButton = (TextView) header.findViewById(R.id.data_tv);
        dateButton.setText(yearMonth);

        String fmtText = fragment.buildUsageSummary(yearMonth);
        flow.setText(fmtText);

        return header;
    }
}
