/*
 * On a tap, shows the product in the holder's bound row through the presenter, then highlights
 * that row.
 */
package app.adapter

import android.view.View

class GoodsClickListener(
        private val adapter: GoodsAdapter,
        private val holder: GoodsHolder
) : View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.presenter.showPackage(adapter.goods[holder.boundPosition])
        adapter.setSelectedPosition(holder.boundPosition)
    }
}
