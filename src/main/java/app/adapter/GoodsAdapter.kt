/*
 * Shows a list of products as selectable rows, each giving its coin amount, name and price, with a
 * discount drawn as the current price, a red note and the struck-out original price. The adapter
 * keeps its own copy of the products and one selected index. GoodsClickListener reads both the
 * products and the presenter, so a tap shows that product and then moves the highlight. The
 * highlight is redrawn by notifying only the old and the new rows.
 */
package app.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.account.Product
import app.account2.PackagePresenter
import app.util.FormatUtils
import com.eldezo.eachvpn.R

class GoodsAdapter(
    private val context: Context,
    internal val presenter: PackagePresenter
) : RecyclerView.Adapter<GoodsHolder>() {
    /**
     * Shared with GoodsClickListener, which indexes it by the holder's bound position.
     */
    internal val goods = mutableListOf<Product>()
    /**
     * Starts at 0, so the first row is highlighted before any tap.
     */
    private var selectedPosition: Int = 0

    override fun getItemCount(): Int {
        return goods.size
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list do
     * not show until setGoods is called again.
     */
    fun setGoods(goods: List<Product>) {
        this.goods.clear()
        this.goods.addAll(goods)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoodsHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_goods, parent, false)
        val holder = GoodsHolder(view)
        // One listener per holder. It reads the holder's bound position at tap time, so a recycled
        // holder still reports the row it currently shows.
        holder.rootView.setOnClickListener(GoodsClickListener(this, holder))
        return holder
    }

    override fun onBindViewHolder(holder: GoodsHolder, position: Int) {
        val product = goods[position]
        // Must be written on every bind, because a holder is reused for other positions.
        holder.boundPosition = position
        holder.coinView.text = context.getString(R.string.goods_coin, product.price)
        holder.valueView.text = context.getString(R.string.goods_value, product.name)

        val priceText = SpannableStringBuilder()
        holder.rootView.isSelected = selectedPosition == position
        // Only a discount value of 1 shows the three-part price. Any other value shows just the
        // original price, with no discount note.
        if (product.discount == 1) {
            val goingPrice =
                SpannableString("$" + FormatUtils.formatLargeNumber(product.goingPrice.toLong()))
            val desc = SpannableString(product.discountDesc)
            val red: Int = 0xffff0000.toInt()
            desc.setSpan(ForegroundColorSpan(red), 0, desc.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            desc.setSpan(RelativeSizeSpan(0.8f), 0, desc.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val origPrice =
                SpannableString("$" + FormatUtils.formatLargeNumber(product.origPrice.toLong()))
            val origColor: Int = 0xffbdbdbd.toInt()
            origPrice.setSpan(
                ForegroundColorSpan(origColor),
                0,
                origPrice.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            origPrice.setSpan(StrikethroughSpan(), 0, origPrice.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            priceText.append(goingPrice).append(desc).append(origPrice)
        } else {
            val goingPrice =
                SpannableString("$" + FormatUtils.formatLargeNumber(product.origPrice.toLong()))
            priceText.append(goingPrice)
        }
        holder.priceView.text = priceText.append()
    }

    /**
     * The new row and the previous row are both redrawn so the highlight moves. If the position is
     * unchanged, the same row is simply redrawn twice.
     */
    fun setSelectedPosition(position: Int) {
        val old = selectedPosition
        selectedPosition = position
        notifyItemChanged(selectedPosition)
        notifyItemChanged(old)
    }
}
