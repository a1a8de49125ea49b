/*
 * On a row tap, selects the region by name and makes its node the chosen node, then returns home
 * through the presenter.
 */
package app.adapter

import android.view.View
import app.account.VpnConfig
import vpnclient.Node
import vpnclient.Vpnclient

class RegionClickListener(
    private val adapter: RegionAdapter,
    private val holder: RegionHolder
) : View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.selectedRegion = holder.regionName
        val node: Node = VpnConfig.getOrCreateNode()
        // holder.region is set on every bind, so it is only null if a tap arrives before the
        // holder's first bind.
        Vpnclient.setChosenNode(
            node,
            holder.region!!.node,
            holder.regionName
        )
        adapter.presenter.goHome()
        // Redraws every row, because both the header and the previously selected row change.
        adapter.notifyDataSetChanged()
    }
}
