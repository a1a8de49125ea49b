/*
 * Lists account records as a timeline that mixes recharge rows and consume rows, chosen by each
 * record's opt value. Records only accumulate through addRecords, which skips ids already held.
 * clearRecords empties the list, and getLastRecordId gives the id of the last record held, or -1.
 * The view type from getItemViewType picks both the layout and the bind method, so a holder
 * created for type 0 is always bound as a recharge row. The divider lines depend on the row's
 * place in the whole list.
 */
package app.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.account.UserAccount
import app.util.FormatUtils
import com.eldezo.eachvpn.R

class RecordAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Kept in the order added, with no two records sharing an id.
     */
    private val records = mutableListOf<UserAccount>()

    override fun getItemCount(): Int {
        return records.size
    }

    @SuppressLint("SetTextI18n")
    private fun bindRechargeHolder(recholder: RechargeRecordHolder, holderPosition: Int) {
        val record = records[holderPosition]
        val begin = FormatUtils.formatRelativeTime(record.packageBegin)
        recholder.recordView.text = begin
        recholder.clearingView.text = "+" + FormatUtils.formatLargeNumber(record.coin)
        recholder.clearingView.setTextColor(context.resources.getColor(if (record.coin > 0) R.color.trade_in else R.color.trade_out))
        recholder.traderView.text =
            context.getString(R.string.balance_record_recharge, FormatUtils.formatBytes(record.coin))
        // The first row hides its top line and the last row shows its bottom line, so the timeline
        // has no dangling ends. A single row does both.
        if (holderPosition == records.size - 1) {
            recholder.secondLine.visibility = View.VISIBLE
        } else {
            recholder.secondLine.visibility = View.GONE
        }
        if (holderPosition == 0) {
            recholder.firstLine.visibility = View.GONE
        } else {
            recholder.firstLine.visibility = View.VISIBLE
        }
    }

    private fun bindConsumeHolder(recholder: ConsumeRecordHolder, holderPosition: Int) {
        val record = records[holderPosition]
        // A flowBytesEnd of 0 is treated as unlimited: the end shows "∞" instead of a size.
        val begin = FormatUtils.formatSize(record.flowBytesBegin)
        val end =
            if (record.flowBytesEnd == 0L) "∞" else FormatUtils.formatSize(record.flowBytesEnd)
        // The difference is divided by 1000 before formatting. For example, begin 0 and end 5000
        // pass 5. An unlimited end has no difference to show, so it passes 0.
        val used = FormatUtils.formatBytes(if (record.flowBytesEnd == 0L) 0 else (record.flowBytesEnd - record.flowBytesBegin) / 1000)
        val expire = FormatUtils.formatRelativeTime(record.packageBegin)
        recholder.recordView.text = context.getString(R.string.balance_record, begin, end, expire)
        recholder.clearingView.text = FormatUtils.formatLargeNumber(record.coin)
        recholder.clearingView.setTextColor(context.resources.getColor(if (record.coin > 0) R.color.trade_in else R.color.trade_out))
        recholder.traderView.text = context.getString(R.string.balance_record_trader, used)
        if (holderPosition == records.size - 1) {
            recholder.secondLine.visibility = View.VISIBLE
        } else {
            recholder.secondLine.visibility = View.GONE
        }
        if (holderPosition == 0) {
            recholder.firstLine.visibility = View.GONE
        } else {
            recholder.firstLine.visibility = View.VISIBLE
        }
    }

    /**
     * This is a linear scan over every held record, so adding n records to m held records costs
     * about n×m id comparisons.
     */
    private fun containsRecord(record: UserAccount): Boolean {
        return records.any { it.id == record.id }
    }

    /**
     * Returns early for an empty list, so no redraw happens. Each record is checked against the
     * list as it grows, so duplicates inside the same batch are also dropped, and the first copy
     * is kept.
     */
    fun addRecords(records: List<UserAccount>) {
        if (records.isEmpty()) {
            return
        }
        for (record in records) {
            if (!containsRecord(record)) {
                this.records.add(record)
            }
        }
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // The record's opt value is used as the view type without change.
        return records[position].opt
    }

    // view type 0 is a recharge record, every other type uses the consume layout
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_record_recharge, parent, false)
                RechargeRecordHolder(view)
            }
            // Type 2 builds the same holder as the default branch.
            2 -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_record_vpn_consume, parent, false)
                ConsumeRecordHolder(view)
            }
            else -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_record_vpn_consume, parent, false)
                ConsumeRecordHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Type 0 is bound as a recharge; every other type, like its holder, as a consume record.
        when (getItemViewType(position)) {
            0 -> {
                val recholder = holder as RechargeRecordHolder
                bindRechargeHolder(recholder, position)
            }
            else -> {
                val recholder = holder as ConsumeRecordHolder
                bindConsumeHolder(recholder, position)
            }
        }
    }

    /**
     * Does not notify the RecyclerView. The rows change on screen only at the next notify, for
     * example from a non-empty addRecords.
     */
    fun clearRecords() {
        records.clear()
    }

    /**
     * Returns -1 when there are no records. Otherwise it returns the id of the last record kept,
     * which is the last one appended that was not a duplicate.
     */
    fun getLastRecordId(): Long {
        if (records.isEmpty()) {
            return -1
        } else {
            return records.last().id
        }
    }
}
