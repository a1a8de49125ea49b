/*
 * Lists consumption flow records in a RecyclerView, with one item_bill_history row per FlowBean.
 * View type 0 is reserved for an optional header at position 0, which onBindViewHolder leaves
 * unbound. While headerView is null, every position is type 1. Rows are filled by
 * ConsumeViewHolder.bind, which reads the list at the holder's adapter position.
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
import com.eldezo.eachvpn.gsonbean.ConsumeBeanRsq;

import java.util.List;

import app.util.FormatUtils;

public class ConsumeRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;    // 上下文
    /**
     * May be null, which getItemCount treats as zero rows.
     */
    private List<ConsumeBeanRsq.DataBean.FlowsBean.FlowBean> flows; // 流量数据
    private View headerView;    // 头部视图

    public ConsumeRecordAdapter(Context context, List<ConsumeBeanRsq.DataBean.FlowsBean.FlowBean> list) {    // 构造方法
        super();
        this.context = context;
        this.flows = list;
    }

    @Override
    public int getItemCount() {
        List<ConsumeBeanRsq.DataBean.FlowsBean.FlowBean> list = this.flows;
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    @Override
    public int getItemViewType(int i) {
        // Type 0 is returned only for position 0 while a header view is set; everything else is
        // type 1.
        if (headerView == null) {
            return 1;
        }
        if (i == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The int passed here is the view type, so this check matches the type-0 header rather
        // than a position.
        if (headerView != null && i == 0) {
            return new HeaderViewHolder(headerView);
        }
        return new ConsumeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bill_history, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (getItemViewType(i) == 0) {
            return;
        }
        // The list is indexed by the holder's adapter position instead of the bind argument i.
        int position = getPosition(viewHolder);
        if (viewHolder instanceof ConsumeViewHolder) {
            ((ConsumeViewHolder) viewHolder).bind(position);
        }
    }

    public int getPosition(RecyclerView.ViewHolder viewHolder) {
        return viewHolder.getAdapterPosition();
    }


    public class ConsumeViewHolder extends RecyclerView.ViewHolder {
        TextView timeTv;
        TextView describeTv;
        TextView flowTv;
        View topLine;
        View bottomLine;

        ConsumeViewHolder(View view) {
            super(view);
            timeTv = view.findViewById(R.id.time_tv);
            describeTv = view.findViewById(R.id.describe_tv);
            flowTv = view.findViewById(R.id.flow_tv);
            topLine = view.findViewById(R.id.line1);
            bottomLine = view.findViewById(R.id.line2);
        }

        @SuppressLint("StringFormatMatches")
        public void bind(int i) {

            timeTv.setText(FormatUtils.INSTANCE.reformatDate(flows.get(i).getDate_in_day(), "yyyy-MM-dd"));

            // The amount shows the signed coin value, but the description formats its absolute
            // value as bytes, so a coin of -2048 and one of 2048 produce the same description
            // text.
            flowTv.setText(FormatUtils.INSTANCE.formatLargeNumber(flows.get(i).getCoin()));

            String flow = FormatUtils.INSTANCE.formatBytes(Math.abs(flows.get(i).getCoin()));
            String describe = String.format(context.getString(R.string.flow_used), flow);
            describeTv.setText(describe);
            // The color is set on every bind because holders are recycled between rows.
            flowTv.setTextColor(context.getResources().getColor(R.color.black));

            // Only the last row shows the bottom divider. With 3 flows, row 2 gets bottomLine and
            // rows 0 and 1 get topLine.
            if (i == flows.size() - 1) {
                topLine.setVisibility(View.GONE);
                bottomLine.setVisibility(View.VISIBLE);
            } else {
                topLine.setVisibility(View.VISIBLE);
                bottomLine.setVisibility(View.GONE);
            }
        }
    }


    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View view) {
            super(view);
        }
    }
}
