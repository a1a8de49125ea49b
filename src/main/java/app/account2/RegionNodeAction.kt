/*
 * Takes the ping result for the region list and parses it as RRList. It fills in each region's
 * node from the name map, then loads the adapter and shows the list and the mask.
 */
package app.account2

import android.view.View
import com.eldezo.eachvpn.gsonbean.RRList
import com.google.gson.Gson
import rx.functions.Action1

class RegionNodeAction(private val presenter: RegionPresenter,
                       private val nodeMap: Map<String, String>) : Action1<Any> {
    override fun call(o: Any?) {
        onRegionsReceived(o)
    }

    private fun onRegionsReceived(o: Any?) {
       presenter.view.hideProgress()
        val regions = Gson().fromJson(o.toString(),RRList::class.java)
        // attach the known node to every region that has a non-empty one
        for (info in regions.infos) {
            // A missing or empty node in the map leaves that region's node as parsed.
            if (nodeMap[info.name]?.isEmpty() != false) {
                continue
            }
            info.node = nodeMap[info.name]!!
        }
        presenter.mAdapter.setRegions(regions)
        presenter.mRegionRV.visibility = View.VISIBLE
        presenter.mMask.visibility = View.VISIBLE
    }
}
