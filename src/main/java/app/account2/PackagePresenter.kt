/*
 * Drives a product package screen. Once ready, it binds a two-column grid of goods and asks
 * VpnTasks for price tags, with PackagesLoadedAction receiving the result. showPackage then fills
 * the price, the discount text and the charge button for one product. It writes to the lateinit
 * views, so setupViews must have run first.
 */
package app.account2

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import app.account.Product
import app.adapter.GoodsAdapter
import app.util.FormatUtils
import c.a.a.view.ChargingView
import app.vpn.tasks.VpnTasks
import com.eldezo.eachvpn.R
import com.eldezo.eachvpn.core.App
import com.eldezo.eachvpn.mvp.BasePresenter

class PackagePresenter : BasePresenter<ChargingView>(), View.OnClickListener {

    companion object

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mLayoutManager: GridLayoutManager
    /**
     * Created with the application context when the presenter is built, so it exists before any
     * view is bound.
     */
    val mAdapter: GoodsAdapter = GoodsAdapter(App.instance, this)
    private lateinit var mGoingPriceTV: TextView
    private lateinit var mDiscountDescTV: TextView
    private lateinit var mChargingView: TextView

    fun showPackage(product: Product?) {
        // Returns without changes when there is no product or the view is detached, so the
        // previously shown values stay.
        if (product == null || view == null) {
            return
        }
        // A discount of zero shows the original price and hides the description; INVISIBLE keeps
        // its layout space. Otherwise the going price is shown with " Only" and the description is
        // shown too.
        if (product.discount == 0) {
            mGoingPriceTV.text = "$" + FormatUtils.formatLargeNumber(product.origPrice.toLong())
            mDiscountDescTV.visibility = View.INVISIBLE
            mChargingView.text = view.activity.getString(R.string.btn_charge_package,
                    FormatUtils.formatLargeNumber(product.origPrice.toLong()))
        } else {
            mGoingPriceTV.text = "$" + FormatUtils.formatLargeNumber(product.goingPrice.toLong()) + " Only"
            mDiscountDescTV.visibility = View.VISIBLE
            mDiscountDescTV.text = product.discountDesc
            mChargingView.text = view.activity.getString(R.string.btn_charge_package,
                    FormatUtils.formatLargeNumber(product.goingPrice.toLong()))
        }
    }

    override fun onReady() {
        // Views are bound before the load starts, because the lateinit fields throw if they are
        // read before setupViews.
        setupViews()
        loadPackages()
    }

    override fun onClick(v: View?) {

    }

    private fun loadPackages() {
        VpnTasks.getPriceTags(PackagesLoadedAction(this))
    }

    private fun setupViews() {
        mRecyclerView = view.getViewById(R.id.packages) as RecyclerView
        // The click handler is empty, so clicks on the grid itself do nothing here.
        mRecyclerView.setOnClickListener(this)
        mLayoutManager = GridLayoutManager(view.activity, 2, RecyclerView.VERTICAL, false)
        mRecyclerView.layoutManager = mLayoutManager
        mRecyclerView.adapter = mAdapter
        mGoingPriceTV = view.getViewById(R.id.going_price) as TextView
        mDiscountDescTV = view.getViewById(R.id.discount_desc) as TextView
        mChargingView = view.getViewById(R.id.tv_btn_charge) as TextView
    }

}
