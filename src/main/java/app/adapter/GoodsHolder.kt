/*
 * Holds the views of one product row, plus the position it was last bound to, which click handling
 * needs.
 */
package app.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.eldezo.eachvpn.R
import com.eldezo.eachvpn.ui.BorderView

class GoodsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val rootView: BorderView = itemView.findViewById(R.id.root_view)
    val coinView: TextView = itemView.findViewById(R.id.package_coin)
    val valueView: TextView = itemView.findViewById(R.id.package_value)
    val priceView: TextView = itemView.findViewById(R.id.package_price)
    /**
     * Written by GoodsAdapter.onBindViewHolder and read by GoodsClickListener when the row is
     * tapped. It stays 0 until the first bind.
     */
    var boundPosition = 0
}
