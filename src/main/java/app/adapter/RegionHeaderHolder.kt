/*
 * Holds the header row's location mark, which RegionAdapter shows only while no region is
 * selected.
 */
package app.adapter

import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.RecyclerView
import android.view.View
import com.eldezo.eachvpn.R

class RegionHeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val locationView = itemView.findViewById<AppCompatImageView>(R.id.location)
}
