/*
 * Shows purchasable plans as selectable cards and tracks one selected index. An entry without a
 * product is drawn as a "more plans" tile. A product entry shows its coin count, product title and
 * formatted price, and is highlighted when it sits at selectedIndex. Each bind attaches a
 * PlanClickListener that updates the selection, refreshes the list and notifies the
 * OnPlanSelectedListener. getSelectedCoins and getSelectedSkuId read the plan at the selected
 * index.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.gsonbean.ProductInfoRsq;

import java.text.DecimalFormat;
import java.util.List;

public class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.PlanViewHolder> {
    /**
     * Starts at 0, so the first plan counts as selected before any click. PlanClickListener moves
     * it only to entries that have a product.
     */
    int selectedIndex = 0;
    List<ProductInfoRsq.DataBean.ProductsBean> plans;
    /**
     * Package-visible along with plans and selectedIndex so PlanClickListener can read and update
     * them. It may be null, and the click handler checks for that.
     */
    OnPlanSelectedListener listener;

    public PlanAdapter(List<ProductInfoRsq.DataBean.ProductsBean> plans) {
        super();
        this.plans = plans;
    }

    @Override
    public int getItemCount() {
        List<ProductInfoRsq.DataBean.ProductsBean> list = this.plans;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(PlanViewHolder viewHolder, int i) {
        // 没有商品的条目显示“更多套餐”提示
        if (this.plans.get(i).getProduct() == null) {
            viewHolder.itemLayout.setBackgroundResource(R.drawable.pay_item_none_bg);
            viewHolder.moreTip.setVisibility(View.VISIBLE);
            viewHolder.coinTv.setVisibility(View.GONE);
            viewHolder.flowTv.setVisibility(View.GONE);
            viewHolder.prizeTv.setVisibility(View.GONE);
            viewHolder.coinIcon.setVisibility(View.GONE);
        } else {
            // Visibility is set in both branches because a recycled holder may last have shown the
            // other kind of entry.
            viewHolder.moreTip.setVisibility(View.GONE);
            viewHolder.coinIcon.setVisibility(View.VISIBLE);
            viewHolder.coinTv.setVisibility(View.VISIBLE);
            viewHolder.flowTv.setVisibility(View.VISIBLE);
            viewHolder.prizeTv.setVisibility(View.VISIBLE);
            if (this.selectedIndex == i) {
                viewHolder.itemLayout.setBackgroundResource(R.drawable.pay_item_bg);
                viewHolder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.itemLayout.setBackgroundResource(R.drawable.pay_item_bg_not_select);
                viewHolder.selectIcon.setVisibility(View.GONE);
            }
            String microprice = this.plans.get(i).getProduct().getMicroprice();
            // Integer division by 100,000: a coin of 1,250,000 shows " × 12", and any remainder is
            // dropped.
            viewHolder.coinTv.setText(" × " + this.plans.get(i).getCoin() / 100_000);
            viewHolder.flowTv.setText("= " + this.plans.get(i).getProduct().getTitle());
            // The microprice string is parsed as a double, divided by 1,000,000 and shown with two
            // decimals after the currency code. "4990000" gives "4.99", and "12345678" gives
            // "12.35".
            viewHolder.prizeTv.setText(this.plans.get(i).getProduct().getCurrency() + " " + new DecimalFormat("#0.00").format(Double.parseDouble(microprice) / 1_000_000));
        }

        // A new listener fixed to position i is attached on every bind. Because a selection calls
        // notifyDataSetChanged, every row is rebound and gets a current position.
        viewHolder.itemLayout.setOnClickListener(new PlanClickListener(this, i));
    }

    public void setOnPlanSelectedListener(OnPlanSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new PlanViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pay, viewGroup, false));
    }

    /**
     * Uses the same 100,000 integer division as the coin label, applied to the plan at
     * selectedIndex.
     */
    public int getSelectedCoins() {
        return (plans.get(this.selectedIndex).getCoin()) / 100_000;
    }

    public List<ProductInfoRsq.DataBean.ProductsBean> getPlans() {
        return this.plans;
    }

    /**
     * Reads the SKU from the product at selectedIndex, so that entry must have a product.
     */
    public String getSelectedSkuId() {
        return plans.get(this.selectedIndex).getProduct().getSku_id();
    }

    public static class PlanViewHolder extends RecyclerView.ViewHolder {
        public final TextView coinTv;
        public final ImageView coinIcon;
        public final TextView flowTv;
        public final RelativeLayout itemLayout;
        public final TextView moreTip;
        public final TextView prizeTv;
        public final ImageView selectIcon;

        public PlanViewHolder(View view) {
            super(view);
            this.selectIcon = view.findViewById(R.id.select_img);
            this.itemLayout = view.findViewById(R.id.item);
            this.coinTv = view.findViewById(R.id.coin_tv);
            this.flowTv = view.findViewById(R.id.flow_tv);
            this.prizeTv = view.findViewById(R.id.prize_tv);
            this.coinIcon = view.findViewById(R.id.coin_icon);
            this.moreTip = view.findViewById(R.id.more_tip);
        }
    }

    /**
     * Called with the clicked position, after selectedIndex has been updated and the list
     * refreshed.
     */
    public interface OnPlanSelectedListener {
        void onPlanSelected(int i);
    }
}
