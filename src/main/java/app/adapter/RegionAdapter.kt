/*
 * Shows a header row followed by one row per region, with each row's flag, name, round-trip time
 * and a location mark. The region list is replaced as a whole by setRegions. selectedRegion, set
 * by RegionClickListener and reset by clearSelection, decides which row shows the location mark.
 * The header shows its own mark only while nothing is selected. Every change to the selection
 * redraws all rows.
 */
package app.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.account2.RegionPresenter
import app.flag.CountryFlags
import com.eldezo.eachvpn.R
import com.eldezo.eachvpn.gsonbean.RRData
import com.eldezo.eachvpn.gsonbean.RRList

class RegionAdapter(
    private val context: Context,
    internal val presenter: RegionPresenter
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * setRegions keeps the list it is given by reference rather than copying it.
     */
    private var regions: List<RRData> = ArrayList()
    private val TYPE_HEADER = 1
    private val TYPE_ITEM = 2
    /**
     * An empty string means no region is selected. Matching against rows is done by region name.
     */
    var selectedRegion: String = ""
        internal set

    override fun getItemCount(): Int {
        // The extra row is the header at position 0. An empty region list still shows the header.
        return regions.size + 1
    }

    fun setRegions(regions: RRList) {
        this.regions = regions.infos
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return TYPE_HEADER
        } else {
            return TYPE_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_HEADER) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_region_header, parent, false)
            return RegionHeaderHolder(view)
        } else if (viewType == TYPE_ITEM) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_region, parent, false)
            val holder = RegionHolder(view)
            holder.itemView.setOnClickListener(RegionClickListener(this, holder))
            return holder
        } else {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_record_vpn_consume, parent, false)
            return ConsumeRecordHolder(view)
        }
    }

    override fun onBindViewHolder(viewholder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_HEADER) {
            val holder = viewholder as RegionHeaderHolder
            // Once any region is selected, the header's location mark is hidden.
            if (selectedRegion.isNotEmpty()) {
                holder.locationView.visibility = View.GONE
            } else {
                holder.locationView.visibility = View.VISIBLE
            }
        } else {
            val holder = viewholder as RegionHolder
            // The index is shifted past the header, so position 1 shows regions[0].
            val region = regions[position - 1]
            holder.regionName = region.name
            holder.region = region
            holder.nameView.text = region.name
            // The round-trip time is shown as a whole value followed by "ms", for example "42ms".
            holder.rttView.text = region.rtt.toString() + "ms"
            // The flag is looked up from the region's name.
            holder.flagView.setImageDrawable(
                context.getDrawable(
                    CountryFlags.flagForCountry(
                        region.name
                    )
                )
            )
            // INVISIBLE keeps the mark's space on unselected rows, so rows line up whether or not
            // they are selected.
            holder.locationView.visibility =
                if (selectedRegion != region.name) View.INVISIBLE else View.VISIBLE
        }
    }

    /**
     * Redraws everything, so the header's location mark returns and every row's mark is hidden.
     */
    fun clearSelection() {
        selectedRegion = ""
        notifyDataSetChanged()
    }
}
