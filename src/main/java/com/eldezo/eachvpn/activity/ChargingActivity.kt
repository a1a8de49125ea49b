/*
 * Hosts the charging screen. The base activity gets its presenter from createPresenter, and
 * onCreate calls presenter.onReady only after the layout has been set.
 */
package com.eldezo.eachvpn.activity

import android.os.Bundle
import app.account2.PackagePresenter
import c.a.a.view.ChargingView
import com.eldezo.eachvpn.R
import com.eldezo.eachvpn.mvp.MVPBaseActivity

class ChargingActivity : MVPBaseActivity<PackagePresenter>(), ChargingView {

    override fun createPresenter(): PackagePresenter {
        return PackagePresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_charging)
        presenter.onReady()
    }
}
