/*
 * Supplies the sticky month headers for the recharge list. Records are grouped by the yyyy-MM of
 * their timestamp, and each header shows that month with its coin summary from the fragment.
 */
package app.billing;

import android.view.View;
import android.widget.TextView;

import com.eldezo.eachvpn.R;

import app.util.FormatUtils;

class RechargeHeaderProvider implements stickyheader.GroupHeaderListener {
    final RechargeFragment fragment;

    RechargeHeaderProvider(RechargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override public String groupKey(int position) {
        // The stored timestamp is multiplied by 1000 before formatting, so it is treated as
        // seconds; for example, 1551398400 becomes 1551398400000 ms.
        return FormatUtils.INSTANCE.formatTimestamp(fragment.records.get(position).getTimestamp() * 1000L, "yyyy-MM");
    }

    @Override public View headerView(int position) {
        // Inflated without a parent. The label uses the same yyyy-MM key as groupKey(), so the summary
        // lookup matches the grouping.
        View view = fragment.getLayoutInflater().inflate(R.layout.item_group_bill_history, null, false);
        String yearMonth = FormatUtils.INSTANCE.formatTimestamp(fragment.records.get(position).getTimestamp() * 1000L, "yyyy-MM");
        TextView flow = view.findViewById(R.id.flow_tv);

        TextView dateButton = view.findViewById(R.id.data_tv);
        dateButton.setText(yearMonth);

        String fmtText = fragment.formatSummary(yearMonth);
        flow.setText(fmtText);

        return view;
    }
}
