/*
 * Holds the views of one recharge row of RecordAdapter, found once when the holder is built so
 * that binding only sets text, colour and visibility.
 */
package app.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.eldezo.eachvpn.R

class RechargeRecordHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val traderView: TextView = itemView.findViewById(R.id.record_trader)
    val recordView: TextView = itemView.findViewById(R.id.record)
    val clearingView: TextView = itemView.findViewById(R.id.clearing)
    /**
     * Hidden only on the first row. secondLine is shown only on the last row.
     */
    val firstLine: View = itemView.findViewById(R.id.first_line)
    val secondLine: View = itemView.findViewById(R.id.second_line)
}
