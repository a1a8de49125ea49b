/*
 * Holds the views of one region row, along with the region data and name from its last bind, which
 * the click listener reads.
 */
package app.adapter

import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.eldezo.eachvpn.R
import com.eldezo.eachvpn.gsonbean.RRData

class RegionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Null until the first bind. After that it is replaced on every bind, along with regionName.
     */
    var region: RRData? = null
    val flagView: AppCompatImageView = itemView.findViewById(R.id.flag)
    val nameView: TextView = itemView.findViewById(R.id.region_name)
    val rttView: TextView = itemView.findViewById(R.id.rtt)
    val locationView = itemView.findViewById<AppCompatImageView>(R.id.location)
    private val lineView: View = itemView.findViewById(R.id.bt_line)
    /**
     * Stays empty until the first bind. RegionClickListener copies this value into the adapter's
     * selectedRegion.
     */
    var regionName: String = ""
}
