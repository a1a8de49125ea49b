/*
 * Runs the home screen: a drawer menu, balance and usage texts, a paged record list, a region
 * picker and the connect button. OrderRecoveryPresenter does the account work and a hand-built
 * RegionPresenter handles the node list. onCreate wires the views, registers listeners with
 * VpnConfig and EventBus and binds the tunnel service; on a fresh start the start page runs first,
 * and onActivityResult then calls presenter.onReady. Tunnel state comes in through
 * onConnectionStateChanged, which stores it, posts a sticky event and updates the button. The
 * companion's static accessors let the separate listener and runnable classes reach this
 * activity's members.
 */
package com.eldezo.eachvpn.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.AppBarLayout
import android.support.v4.view.GravityCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import ads.reward.RewardAdLoader
import app.account.AccountInfo
import app.account.UserAccount
import app.account.UserBalance
import app.account.VpnConfig
import app.account2.OrderRecoveryPresenter
import app.account2.RegionPresenter
import app.adapter.RecordAdapter
import app.dialog.MessageDialog
import app.dialog.UpdateDialog
import app.model.AccountUpdatedEvent
import app.model.VpnConnStateEvent
import app.model.InviteRewardedEvent
import app.model.NetworkStateEvent
import app.util.AsyncUtils
import app.util.FormatUtils
import c.a.a.view.UpdateView
import com.eldezo.eachvpn.R
import com.eldezo.eachvpn.core.App
import com.eldezo.eachvpn.gsonbean.UpdateInfo
import com.eldezo.eachvpn.gsonbean.VpnP2PState
import com.eldezo.eachvpn.mvp.MVPBaseActivity
import com.eldezo.eachvpn.sp.LocalPreferences
import com.eldezo.eachvpn.ui.GradientRoundButton
import com.eldezo.eachvpn.ui.KDrawerLayout
import com.eldezo.eachvpn.ui.KSwipeRefreshLayout
import com.github.shadowsocks.TunnelConnection
import com.trello.rxlifecycle.android.ActivityEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import vpnclient.Vpnclient
import java.util.concurrent.TimeUnit

/**
 * The launcher. It starts the start page (LoginActivity) over itself and, once that finishes,
 * lets the presenter log in and fill the balance, records and ads.
 */
class HomePageActivity : MVPBaseActivity<OrderRecoveryPresenter>(), UpdateView {

    companion object {
        private const val TAG = "HomePageActivity"
        /**
         * Request code of the start page; 1001 is the other code onActivityResult handles, for the
         * VPN permission answer.
         */
        private const val REQUEST_START_PAGE = 1000

        /**
         * Set by the start page just before it finishes: whether its auto login succeeded.
         */
        @JvmStatic
        var loggedIn = false

        /**
         * These static accessors take the activity as an argument, so the helper listeners and
         * runnables that hold it can reach its presenter, handler, private methods and fields.
         */
        @JvmStatic
        fun getPresenter(a: HomePageActivity): OrderRecoveryPresenter = a.presenter

        @JvmStatic
        fun getHandler(a: HomePageActivity): Handler = a.handler

        @JvmStatic
        fun scheduleRetryFrom(a: HomePageActivity) = a.scheduleRetry()

        @JvmStatic
        fun resetViewsFrom(a: HomePageActivity) = a.resetViews()

        @JvmStatic
        fun setTapCount(a: HomePageActivity, n: Int) {
            a.tapCount = n
        }

        @JvmStatic
        fun getRecordAd(a: HomePageActivity): RewardAdLoader = a.recordAd
    }

    var appBarCollapsed = false
    /** Set before the menu icon opens the drawer, so the drawer can tell an icon tap from a swipe. */
    var menuIconTapped = false
    var recordsList: RecyclerView? = null
    var refreshLayout: KSwipeRefreshLayout? = null
    var connectButton: GradientRoundButton? = null
    /**
     * The pending 10-second connect timeout. Each connect click cancels the old one before
     * starting a new one, and onDestroy unsubscribes it, since it is not bound to the lifecycle.
     */
    var connectTimeout: Subscription? = null
    /**
     * Button-side connection state: click is recorded on every tap, but startConnect runs only
     * when the presenter accepts a start.
     */
    val vpnState = VpnP2PState()
    lateinit var adapter: RecordAdapter
    lateinit var layoutManager: LinearLayoutManager

    private lateinit var regionPresenter: RegionPresenter
    private lateinit var configListener: ConnectionStopListener
    private lateinit var drawerLayout: KDrawerLayout
    private lateinit var accountText: TextView
    private lateinit var balanceText: TextView
    private lateinit var usageText: TextView
    private lateinit var trafficText: TextView
    private var tapCount = 0
    /**
     * Null until initAds runs, so showSideAd returns early before login.
     */
    private var sideAd: RewardAdLoader? = null
    /**
     * Unlike sideAd this is lateinit, so reading it before initAds, including through getRecordAd,
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var recordAd: RewardAdLoader
    /**
     * Built on first access by ServiceCallbackProvider; that first access is the creation of
     * connection, which hands the callback to TunnelConnection.
     */
    private val serviceCallback by lazy(ServiceCallbackProvider(this))
    /**
     * Created by the connect call in onCreate; onDestroy disconnects the same instance.
     */
    val connection by lazy { TunnelConnection(serviceCallback) }

    override fun createPresenter(): OrderRecoveryPresenter {
        return OrderRecoveryPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_page)

        drawerLayout = findViewById(R.id.drawer_layout)
        drawerLayout.addDrawerListener(DrawerStateListener(this))
        findViewById<View>(R.id.menu_btn).setOnClickListener {
            menuIconTapped = true
            drawerLayout.openDrawer(GravityCompat.START)
        }
        findViewById<AppBarLayout>(R.id.app_bar).addOnOffsetChangedListener(AppBarOffsetListener(this))

        balanceText = findViewById(R.id.tv_balance)
        usageText = findViewById(R.id.tv_usage)
        trafficText = findViewById(R.id.tv_traffic)
        adapter = RecordAdapter(this)
        layoutManager = LinearLayoutManager(this)
        recordsList = findViewById(R.id.rv_records)
        recordsList!!.layoutManager = layoutManager
        recordsList!!.adapter = adapter
        recordsList!!.addOnScrollListener(InfiniteScrollListener(this))
        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout!!.setOnRefreshListener(HomePagePullRefreshListener(this))
        refreshLayout!!.setOnChildScrollUpCallback(CanChildScrollUpChecker(this))

        connectButton = findViewById(R.id.connect_btn)
        connectButton!!.setOnClickListener { onConnectClicked() }

        // Unlike the main presenter from createPresenter, this one is built, given the activity's
        // handler, attached and started by hand, so onDestroy has to release it with releaseView.
        regionPresenter = RegionPresenter()
        regionPresenter.setHandler(handler)
        regionPresenter.attachView(this)
        regionPresenter.onReady()
        findViewById<View>(R.id.region_btn).setOnClickListener { regionPresenter.toggleExpanded() }
        findViewById<View>(R.id.mask).setOnClickListener { regionPresenter.toggleExpanded() }

        initDrawerMenu()

        VpnConfig.addHasMoneyListener(BalanceListener(this))
        VpnConfig.addInviteListener(HomePageInviteListener(this))
        // Only this listener is kept in a field, because onDestroy must pass the same instance to
        // removeConfigListener.
        configListener = ConnectionStopListener(this)
        VpnConfig.addConfigListener(configListener)
        EventBus.getDefault().register(this)
        connection.connect()

        // A null bundle means a fresh start, so the start page runs first and presenter.onReady
        // waits for its result. After a recreate the start page is skipped and the presenter
        // starts at once, though the listeners above are added again.
        if (savedInstanceState == null) {
            startActivityForResult(Intent(this, LoginActivity::class.java), REQUEST_START_PAGE)
        } else {
            presenter.onReady()
        }
    }

    override fun onDestroy() {
        // The has-money and invite listeners have no remove method in VpnConfig.
        VpnConfig.removeConfigListener(configListener)
        EventBus.getDefault().unregister(this)
        AsyncUtils.unsubscribeQuietly(connectTimeout)
        connection.disconnect()
        regionPresenter.releaseView()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request codes other than these two reach only super.onActivityResult.
        if (requestCode == 1001) {
            // VPN consent, answered as LoginActivity does.
            if (resultCode == RESULT_OK) {
                App.instance.startVpnService()
            } else {
                Log.d("vpn", "Failed to start VPN service")
            }
        } else if (requestCode == REQUEST_START_PAGE) {
            Log.d(TAG, "start page finished, logged in: $loggedIn")
            // onReady runs whatever result code the start page returned; loggedIn is only logged
            // here, not checked.
            presenter.onReady()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun initDrawerMenu() {
        accountText = findViewById(R.id.tv_set)
        accountText.setOnClickListener { startActivity(Intent(this, AccountSettingActivity::class.java)) }
        findViewById<View>(R.id.menu_bills).setOnClickListener { startActivity(Intent(this, BillHistoryActivity::class.java)) }
        findViewById<View>(R.id.menu_buy).setOnClickListener { startActivity(Intent(this, GooglePayActivity::class.java)) }
        findViewById<View>(R.id.menu_packages).setOnClickListener { startActivity(Intent(this, ChargingActivity::class.java)) }
        findViewById<View>(R.id.menu_invite).setOnClickListener { startActivity(Intent(this, InviteRecordActivity::class.java)) }
        findViewById<View>(R.id.menu_share).setOnClickListener { FormatUtils.shareApp(this) }
        findViewById<View>(R.id.menu_feedback).setOnClickListener { presenter.sendFeedback() }
        findViewById<View>(R.id.menu_web).setOnClickListener {
            startActivity(Intent(this, WebViewActivity::class.java)
                .putExtra("title", getString(R.string.home_menu_web))
                .putExtra("url", getString(R.string.home_web_url)))
        }
        findViewById<View>(R.id.menu_about).setOnClickListener { startActivity(Intent(this, AboutActivity::class.java)) }
        findViewById<View>(R.id.menu_logout).setOnClickListener {
            val dialog = MessageDialog(this)
            dialog.setMessage(getString(R.string.home_logout_msg)).setListener(LogOutDialogListener(this, dialog))
            dialog.show()
        }
    }

    private fun onConnectClicked() {
        vpnState.click()
        // true only when a start was asked for; the button waits for the service or the timeout.
        if (presenter.checkVpnAvailable()) {
            vpnState.startConnect()
            // The button stays disabled until state 4 in onConnectionStateChanged or the timeout
            // observer handles it. The old timer is cancelled first, so only one timeout is ever
            // pending.
            connectButton!!.setEnable(false)
            AsyncUtils.unsubscribeQuietly(connectTimeout)
            // Observable.timer fires once after 10 seconds on a background scheduler, and
            // observeOn moves ConnectTimeoutObserver onto the main thread.
            connectTimeout = Observable.timer(10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ConnectTimeoutObserver(this))
        }
    }

    /**
     * Pull-to-refresh: the spinner stops after a few seconds at the latest.
     */
    private fun scheduleRetry() {
        // Bound to DESTROY, so RefreshStopAction never runs on a destroyed activity; unlike
        // connectTimeout, this subscription is neither stored nor cancelled by hand.
        Observable.timer(3, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent<Long>(ActivityEvent.DESTROY))
            .subscribe(RefreshStopAction(this))
    }

    /**
     * Log out: clears the account views and the saved password, stops the VPN and logs the node
     * out off the main thread, then shows the login dialog again.
     */
    private fun resetViews() {
        adapter.clearRecords()
        adapter.notifyDataSetChanged()
        // Replacing balanceInfo with an empty UserBalance before refreshBalance makes the balance
        // and usage texts show the empty values at once.
        AccountInfo.getInstance().balanceInfo = UserBalance()
        refreshBalance()
        accountText.setText(R.string.account_setting)
        AccountInfo.getInstance().setToken("")
        // just builds the runnable on the calling thread, and subscribeOn(io) makes doOnNext run
        // it on an IO thread. Only after it returns does tryToLogin run on the main thread.
        // Binding to DESTROY drops the tryToLogin step if the activity is destroyed meanwhile,
        // even when the runnable has already run.
        Observable.just(HomePageLogoutRunnable(this))
            .subscribeOn(Schedulers.io())
            .doOnNext { it.run() }
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent<HomePageLogoutRunnable>(ActivityEvent.DESTROY))
            .subscribe { presenter.tryToLogin() }
    }

    // ------------------------------------------------------------
    // UpdateView
    // ------------------------------------------------------------

    override fun showUpdateDialog(info: UpdateInfo) {
        val dialog = UpdateDialog(this).setUpdateInfo(info)
        // Closing the update dialog goes on to the login the update check held back.
        dialog.setOnDismissListener(HomeDismissListener(this))
        dialog.show()
    }

    /**
     * Replaces the whole list, as for a first page or a refresh, and stops the pull-to-refresh
     * spinner.
     */
    override fun showOrderList(accounts: List<UserAccount>) {
        adapter.clearRecords()
        adapter.addRecords(accounts)
        adapter.notifyDataSetChanged()
        refreshLayout!!.isRefreshing = false
    }

    override fun updateOrderList(accounts: List<UserAccount>) {
        // Appends a further page; unlike showOrderList, it neither calls notifyDataSetChanged here
        // nor stops the spinner.
        adapter.addRecords(accounts)
    }

    /**
     * The balance and user info were just stored in AccountInfo.
     */
    override fun onUpdateChecked() {
        refreshBalance()
        accountText.text = AccountInfo.getInstance().uid
    }

    /**
     * The tunnel runs though no state says so: bind again to hear its state.
     */
    override fun onVpnServiceActive() {
        handler.post(HomePageConnectRunnable(this))
    }

    // ------------------------------------------------------------
    // Called by the helpers, the presenters and the login dialog
    // ------------------------------------------------------------

    fun refreshBalance() {
        // current fills the balance text, and today, yesterday and pre30Days fill the home_usage
        // template in that order, each through formatBytes.
        val balance = AccountInfo.getInstance().balanceInfo
        balanceText.text = FormatUtils.formatBytes(balance.current)
        usageText.text = getString(R.string.home_usage, FormatUtils.formatBytes(balance.today),
            FormatUtils.formatBytes(balance.yesterday), FormatUtils.formatBytes(balance.pre30Days))
    }

    /**
     * State reported by the tunnel: 1 connecting, 2 connected, 3 stopping, 4 stopped.
     */
    fun onConnectionStateChanged(state: Int, message: String?, fromService: Boolean) {
        // The state goes into OrderRecoveryPresenter before the post, because VpnConnStateEvent
        // carries nothing and subscribers read the state from there. postSticky keeps the last
        // event, so a subscriber that registers later still receives it.
        OrderRecoveryPresenter.setStatus(state)
        EventBus.getDefault().postSticky(VpnConnStateEvent())
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
        // State 3 has no branch, so stopping leaves the button as it is; only 4 stops the shimmer,
        // re-enables the button and restores the connect text.
        when (state) {
            1 -> connectButton!!.startShimmer()
            2 -> handler.post(ConnectRunnable(this))
            4 -> {
                connectButton!!.stopShimmer()
                connectButton!!.setEnable(true)
                connectButton!!.setText(getString(R.string.home_connect))
            }
        }
    }

    fun onTrafficStats(txRate: Long, rxRate: Long, txTotal: Long, rxTotal: Long, time: Long) {
        trafficText.text = getString(R.string.home_traffic_stats, FormatUtils.formatSize(txRate),
            FormatUtils.formatSize(rxRate), FormatUtils.formatSize(txTotal), FormatUtils.formatSize(rxTotal))
    }

    fun onRegionChosen() {
        // Toggles the region list, then puts the node now selected in regionPresenter on the
        // connect button.
        regionPresenter.toggleExpanded()
        connectButton!!.setChosen(regionPresenter.getSelectedNode())
    }

    /**
     * The login dialog succeeded.
     */
    fun enableBalanceUpdate() {
        presenter.init()
    }

    /**
     * Taps on the login dialog's title are counted; the count goes back to 0 three seconds after
     * the first tap. The fifth tap within that window makes this device's node an admin node.
     */
    fun onTitleTapped() {
        if (tapCount == 0) {
            // Only the first tap of a window posts the reset, so later taps do not push the
            // three-second deadline back.
            handler.postDelayed(TapCountResetRunnable(this), 3000)
        }
        // Example, five taps within three seconds: tap 1 posts the reset, and tap 5 sets the admin
        // flag, tells Vpnclient and shows a toast. A sixth tap in the same window makes the count
        // 6 and does nothing more.
        tapCount++
        if (tapCount == 5) {
            LocalPreferences.getInstance().setNodeAdmin(true)
            Vpnclient.setAdmin(VpnConfig.getOrCreateNode())
            Toast.makeText(this, R.string.home_node_admin, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * After login: the ad under the traffic-consumed dialog and the ad offered after a reward.
     */
    fun initAds() {
        sideAd = RewardAdLoader(getString(R.string.home_side_ad_unit), this, handler)
        recordAd = RewardAdLoader(getString(R.string.home_record_ad_unit), this, handler)
    }

    fun getSideAd(): RewardAdLoader? {
        return sideAd
    }

    fun showSideAd() {
        val loader = sideAd ?: return
        if (loader.isLoaded()) {
            showAd(loader)
        } else {
            // When the ad is not loaded yet, a progress indicator is shown and ShowAdTask goes to
            // the loader's wait thread instead of the ad showing now.
            showProgress()
            loader.startWaitThread(ShowAdTask(this, loader))
        }
    }

    fun showAd(loader: RewardAdLoader) {
        loader.show(this, RewardedAdListener(this, loader))
    }

    fun showAdRewardDialogFor(type: String) {
        val dialog = MessageDialog(this)
        dialog.setMessage(getString(R.string.home_ad_reward, type))
            .setConfirmText(getString(R.string.watch_video))
            .setListener(WatchAdsDialogListener(this, dialog))
        dialog.show()
    }

    // ------------------------------------------------------------
    // Events
    // ------------------------------------------------------------

    /**
     * Invite traffic was granted: reload the balance and records, at once if the home screen is
     * not stopped, else when it starts again (a reload bound to STOP would be cut before it runs).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInviteRewarded(event: InviteRewardedEvent) {
        // Each event adds its own subscription, so two rewards while stopped both call initOrders
        // on the next start. Because of first, each subscription ends after one run.
        lifecycle().first { it != ActivityEvent.STOP && it != ActivityEvent.DESTROY }.subscribe { presenter.initOrders() }
    }

    /** The account's e-mail changed. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountUpdated(event: AccountUpdatedEvent) {
        accountText.text = AccountInfo.getInstance().uid
    }

    /** The network is back: log in again if the start found none. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkChanged(event: NetworkStateEvent) {
        // A lost network, where enabled is false, does nothing, and a node that is already logged
        // in is not logged in again.
        if (event.isEnabled && !Vpnclient.isLogin(VpnConfig.getOrCreateNode())) {
            presenter.tryToLogin()
        }
    }
}
