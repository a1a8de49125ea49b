/*
 * Lists recharge records in item_bill_history rows, with an optional header at position 0 as view
 * type 0. Every other position is type 1 and is bound by RechargeViewHolder.bind, which reads the
 * list at the holder's adapter position. Each row shows the recharge time, the coin amount with a
 * plus sign, and a traffic-recharge description filled with the absolute coin value formatted as
 * bytes.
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
import com.eldezo.eachvpn.gsonbean.RechargeRecordRsq;

import java.util.List;

import app.util.FormatUtils;

public class RechargeRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private View headerView;
    /**
     * May be null, which getItemCount reports as zero rows.
     */
    private List<RechargeRecordRsq.DataBean.RechargesBeanX.RechargesBean> recharges;

    public RechargeRecordAdapter(Context context, List<RechargeRecordRsq.DataBean.RechargesBeanX.RechargesBean> list) {
        super();
        this.context = context;
        this.recharges = list;
    }

    @Override
    public int getItemCount() {
        List<RechargeRecordRsq.DataBean.RechargesBeanX.RechargesBean> list = this.recharges;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public int getItemViewType(int i) {
        // Without a header view every position is type 1; with one, only position 0 is type 0.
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
        // Compares the view type argument, not a position, to pick the header holder.
        if (this.headerView != null && i == 0) {
            return new HeaderViewHolder(this.headerView);
        }
        return new RechargeViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_bill_history, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Header rows have nothing to bind, so they return before any list access.
        if (getItemViewType(i) == 0) {
            return;
        }
        int position = getPosition(viewHolder);
        if (viewHolder instanceof RechargeViewHolder) {
            ((RechargeViewHolder) viewHolder).bind(position);
        }
    }

    public int getPosition(RecyclerView.ViewHolder viewHolder) {
        return viewHolder.getAdapterPosition();
    }

    public class RechargeViewHolder extends RecyclerView.ViewHolder {
        TextView describeTv;
        TextView flowTv;
        View bottomLine;
        TextView timeTv;
        View topLine;

        RechargeViewHolder(View view) {
            super(view);
            this.timeTv = view.findViewById(R.id.time_tv);
            this.describeTv = view.findViewById(R.id.describe_tv);
            this.flowTv = view.findViewById(R.id.flow_tv);
            this.topLine = view.findViewById(R.id.line1);
            this.bottomLine = view.findViewById(R.id.line2);
        }

        @SuppressLint({"StringFormatMatches", "SetTextI18n"})
        public void bind(int i) {
            // Seconds become milliseconds, and the long multiplier keeps the product out of int
            // range limits.
            this.timeTv.setText(FormatUtils.INSTANCE.formatTimestamp(((recharges.get(i)).getTimestamp()) * 1000L, "yyyy-MM-dd HH:mm:ss"));
            this.flowTv.setText("+" + FormatUtils.INSTANCE.formatLargeNumber(((recharges.get(i)).getCoin())));
            // The description uses the absolute coin value, while the amount above keeps its sign
            // after the plus.
            String flow = FormatUtils.INSTANCE.formatBytes(Math.abs((recharges.get(i)).getCoin()));
            String describe = String.format(context.getString(R.string.traffic_recharge), flow);
            this.describeTv.setText(describe);
            // Only the final record shows the bottom divider and returns early; earlier records
            // show the top divider instead.
            if (i == recharges.size() - 1) {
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
