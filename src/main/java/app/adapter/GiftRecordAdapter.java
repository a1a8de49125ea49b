/*
 * Lists gift records in item_bill_history rows, using the same view-type scheme as the other
 * record adapters: type 0 for an optional header at position 0, type 1 otherwise. Each gift row
 * shows its timestamp, its coin amount with a plus sign and a description. The description text is
 * chosen by the gift's good id and filled with the coin amount formatted as bytes.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.gsonbean.GiftInfoRsq;

import java.util.List;

import app.util.FormatUtils;

public class GiftRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * May be null, in which case the adapter reports zero rows.
     */
    private List<GiftInfoRsq.DataBean.GiftsBeanX.GiftsBean> gifts;
    private View headerView;

    public GiftRecordAdapter(Context context, List<GiftInfoRsq.DataBean.GiftsBeanX.GiftsBean> list) {
        super();
        this.context = context;
        this.gifts = list;
    }

    @Override
    public int getItemCount() {
        List<GiftInfoRsq.DataBean.GiftsBeanX.GiftsBean> list = this.gifts;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public int getItemViewType(int i) {
        // With no header view every position is type 1; with one, only position 0 is type 0.
        if (this.headerView == null) {
            return 1;
        }
        if (i == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Matches the header view type, not position 0, since this argument is the view type.
        if (this.headerView != null && i == 0) {
            return new HeaderViewHolder(this.headerView);
        }
        return new GiftViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_bill_history, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (getItemViewType(i) == 0) {
            return;
        }
        // The list is read at the holder's adapter position rather than at i.
        int position = getPosition(viewHolder);
        if (viewHolder instanceof GiftViewHolder) {
            ((GiftViewHolder) viewHolder).bind(position);
        }
    }

    public int getPosition(RecyclerView.ViewHolder viewHolder) {
        return viewHolder.getAdapterPosition();
    }

    public class GiftViewHolder extends RecyclerView.ViewHolder {
        TextView describeTv;
        TextView flowTv;
        View bottomLine;
        TextView timeTv;
        View topLine;

        GiftViewHolder(View view) {
            super(view);
            this.timeTv = view.findViewById(R.id.time_tv);
            this.describeTv = view.findViewById(R.id.describe_tv);
            this.flowTv = view.findViewById(R.id.flow_tv);
            this.topLine = view.findViewById(R.id.line1);
            this.bottomLine = view.findViewById(R.id.line2);
        }

        @SuppressLint({"StringFormatMatches", "SetTextI18n"})
        public void bind(int i) {
            // The timestamp is scaled from seconds to milliseconds, and the long multiplier keeps
            // the product in long arithmetic so it cannot overflow int.
            this.timeTv.setText(FormatUtils.INSTANCE.formatTimestamp(((gifts.get(i)).getTimestamp()) * 1000L, "yyyy-MM-dd HH:mm:ss"));
            this.flowTv.setText("+" + FormatUtils.INSTANCE.formatLargeNumber(((gifts.get(i)).getCoin())));
            // The coin is formatted as bytes exactly as given, without taking its absolute value.
            String formatBytes = FormatUtils.INSTANCE.formatBytes((gifts.get(i)).getCoin());
            // 按礼品类型选择描述文案
            String describe = "";
            // Good ids 1, 5, 6 and 12 pick the registration, invitation, invited and ad gift
            // texts. Any other id keeps the empty description, so the row shows no text there.
            if (((gifts.get(i)).getGood_id()) == 1) {
                describe = String.format(context.getString(R.string.registration_gift), formatBytes);
            } else if (((gifts.get(i)).getGood_id()) == 5) {
                describe = String.format(context.getString(R.string.invitation_gift), formatBytes);
            } else if (((gifts.get(i)).getGood_id()) == 6) {
                describe = String.format(context.getString(R.string.invited_gift), formatBytes);
            } else if (((gifts.get(i)).getGood_id()) == 12) {
                describe = String.format(context.getString(R.string.ad_gift), formatBytes);
            }
            this.describeTv.setText(describe);
            // The last row shows only the bottom divider and returns early; every other row shows
            // only the top divider.
            if (i == gifts.size() - 1) {
                this.topLine.setVisibility(View.GONE);
                this.bottomLine.setVisibility(View.VISIBLE);
                return;
            }
            this.topLine.setVisibility(View.VISIBLE);
            this.bottomLine.setVisibility(View.GONE);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View view) {
            super(view);
        }
    }
}
