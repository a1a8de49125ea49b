/*
 * Provides the sticky header for gift records: the month key of each item and a header view with
 * the month and its summary.
 */
package app.billing;

import android.view.View;
import android.widget.TextView;

import app.util.FormatUtils;

import com.eldezo.eachvpn.R;

class HeaderProvider implements stickyheader.GroupHeaderListener {

    final private GiftFragment parent;

    HeaderProvider(GiftFragment parent){

        this.parent = parent;
    }

    @Override
    public String groupKey(int position) {
        // Timestamps are in seconds, hence the multiplication by 1000, and items are keyed by
        // their "yyyy-MM" month.
        return FormatUtils.INSTANCE.formatTimestampEnglish(parent.giftItems.get(position).getTimestamp()*1000L, "yyyy-MM");
    }

    @Override
    public View headerView(int position) {
        // A new view is inflated on every call.
        View    view    = parent.getLayoutInflater().inflate(R.layout.item_group_bill_history, null, false);
        String  date    = FormatUtils.INSTANCE.formatTimestamp(parent.giftItems.get(position).getTimestamp()*1000L, "yyyy-MM");

        TextView flowTextView = (TextView) view.findViewById(R.id.flow_tv);
        TextView dateTextView = (TextView) view.findViewById(R.id.data_tv);

        dateTextView.setText(date);
        // The summary is found by comparing this date text with the month strings stored in
        // monthItems.
        flowTextView.setText(parent.buildGiftSummary(date));
        return view;
    }
}
