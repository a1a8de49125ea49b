/*
 * Shows a collapsible list of VPN regions. When opened without cached regions, it loads them from
 * NodesRegionSource and passes them to NodesRegionHandler. With cached regions set through
 * setRegions, it pings them through RegionPingSource, and RegionNodeAction fills the list. Both
 * pipelines work on an io thread, deliver on the main thread and stop when the activity is
 * destroyed. onReady must run first, since every other method uses the lateinit views and adapter.
 */
package app.account2

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import app.account.VpnConfig
import app.adapter.RegionAdapter
import c.a.a.view.UpdateView
import com.eldezo.eachvpn.R
import com.eldezo.eachvpn.activity.BaseActivity
import com.eldezo.eachvpn.activity.HomePageActivity
import com.eldezo.eachvpn.core.App
import com.eldezo.eachvpn.gsonbean.RegionData
import com.eldezo.eachvpn.mvp.BasePresenter
import com.google.gson.Gson
import com.trello.rxlifecycle.android.ActivityEvent
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import vpnclient.Vpnclient

class RegionPresenter : BasePresenter<UpdateView>() {

    val tag = "RegionPresenter"

    internal lateinit var mAdapter: RegionAdapter
    internal lateinit var mRegionRV: RecyclerView
    internal lateinit var mMask: View
    /**
     * Flipped on every toggle; the list opens only when it becomes true.
     */
    private var expanded = false
    /**
     * Null until setRegions is called; while it is null, refreshRegions does nothing and opening
     * the list loads the regions instead of pinging them.
     */
    private var regions: List<RegionData>? = null

    fun refreshRegions() {
        sendRegionNodes()
    }

    fun setRegions(regions: List<RegionData>?) {
        this.regions = regions
    }

    override fun onReady() {
        mMask = view.getViewById(R.id.mask)
        mRegionRV = view.getViewById(R.id.rv_region) as RecyclerView
        mAdapter = RegionAdapter(view.activity, this)
        mRegionRV.adapter = mAdapter
        mRegionRV.layoutManager = LinearLayoutManager(view.activity, LinearLayoutManager.VERTICAL,false)
    }

    fun getSelectedNode(): String {
        return mAdapter.selectedRegion
    }

    fun isExpanded(): Boolean {
        return expanded
    }

    fun goHome() {
        (view.activity as HomePageActivity).onRegionChosen()
    }

    fun resetNode() {
        mAdapter.clearSelection()
        // Clears the adapter's selection and also resets the chosen node in the VPN client,
        // passing empty strings.
        Vpnclient.setChosenNode(VpnConfig.getOrCreateNode(), "", "")
    }

    fun toggleExpanded() {
        expanded = !expanded
        if (expanded) {
            App.instance.logEvent("Open_VPN_Server_List")
            if (regions == null) {
                view.showProgress()
                Observable
                        .create(NodesRegionSource.INSTANCE)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .compose((view.activity as BaseActivity).lifecycleProvider(ActivityEvent.DESTROY))
                        .subscribe(NodesRegionHandler(this))
            } else {
                sendRegionNodes()
            }
        } else {
            // Collapsing only hides the views; the cached regions stay, so the next open pings
            // them again.
            mRegionRV.visibility = View.GONE
            mMask.visibility = View.GONE
        }
    }

    private fun sendRegionNodes() {
        if (regions == null) return
        view.showProgress()
        // The regions go to the ping source as JSON. The map keeps the node for each region name,
        // so RegionNodeAction can match results back by name.
        val regionStr = Gson().toJson(regions)
        val nodeMap = LinkedHashMap<String, String>()
        regions!!.forEach {
            // If a region name repeats, the node of its last entry wins.
            nodeMap[it.region] = it.node
        }
        Observable
                .create(RegionPingSource(regionStr))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose((view.activity as BaseActivity).lifecycleProvider(ActivityEvent.DESTROY))
                .subscribe(RegionNodeAction(this, nodeMap))
    }

}
