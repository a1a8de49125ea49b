/*
 * Drives a home screen's account flow. When the view is ready it logs in, directly or after an
 * app-info check depending on the distribution channel, then loads the balance and order pages,
 * runs daily and weekly checks, and shows invite, order and traffic dialogs. Background work runs
 * as Rx observables on the io thread, reports on the main thread and is bound to the view's
 * lifecycle, with callback objects that hold this presenter. Feedback is sent through a TaskChain
 * of inner Task states that share attachments, logPaths and productList, so they must run in the
 * order they are added. The companion keeps one process-wide status value that decides whether the
 * VPN is started or stopped.
 */
package app.account2

import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import app.account.AccountInfo
import app.account.UserAccount
import app.account.VpnConfig
import app.billing.LoginDialogFragment
import app.dialog.ConsumedFlowDialog
import app.dialog.InviteDialog
import app.dialog.TipDialog
import app.util.AsyncUtils
import app.util.DeviceInfo
import app.util.FileUtils
import app.util.FormatUtils
import app.vpn.tasks.VpnTasks
import c.a.a.task.Task
import c.a.a.task.TaskChain
import c.a.a.view.UpdateView
import com.eldezo.eachvpn.R
import com.eldezo.eachvpn.activity.HomePageActivity
import com.eldezo.eachvpn.activity.InviteSuccessActivity
import com.eldezo.eachvpn.core.App
import com.eldezo.eachvpn.gsonbean.OrderAbnormalData
import com.eldezo.eachvpn.mvp.BasePresenter
import com.eldezo.eachvpn.sp.LocalPreferences
import com.github.shadowsocks.bg.VpnTunnelService
import com.trello.rxlifecycle.android.ActivityEvent
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import vpnclient.Vpnclient
import java.io.File
import java.io.FileOutputStream
import java.io.RandomAccessFile
import java.text.DecimalFormat

class OrderRecoveryPresenter : BasePresenter<UpdateView>() {

    /**
     * Created the first time sendFeedback runs and reused after that. releaseView unsubscribes it.
     */
    private var subscriptions: CompositeSubscription? = null
    /**
     * A non-null value means the login dialog has already been shown. tryToLogin creates it at
     * most once, and init sets it back to null.
     */
    private var loginFragment: LoginDialogFragment? = null

    /**
     * resetOrders and reloadOrders replace this with a new empty list before each fetch, so
     * results from an earlier load are never mixed in.
     */
    internal var products: ArrayList<UserAccount>? = null
    /**
     * URIs sent as EXTRA_STREAM in the feedback mail. FeedbackInfoState clears the list, and
     * SendEmailState adds the URI built from logPaths[0].
     */
    private var attachments = ArrayList<Uri>()
    /**
     * Filled during one feedback run. It is cleared at the start, TrimLogState may add the copied
     * log, SendLogFilesState passes it to the zip step, and SendEmailState reads its first entry.
     */
    var logPaths = ArrayList<String>()
    /**
     * Set to true by resetOrders for a fresh first page and to false by reloadOrders for an older
     * page.
     */
    internal var firstLoad = true
    /**
     * Passed as the count argument to every getOlderVpnDetails call.
     */
    internal val pageSize = 20L
    /**
     * Feedback order records. FetchRecordsState clears it before fetching, and UploadDataState
     * writes it to CSV.
     */
    val productList = ArrayList<UserAccount>()

    /**
     * Stops any running feedback chain before the base class releases the view.
     */
    override fun releaseView() {
        AsyncUtils.unsubscribeQuietly(subscriptions)
        super.releaseView()
    }

    /**
     * Starting the login flow is the only step this presenter adds once the view is ready.
     */
    override fun onReady() {
        super.onReady()
        autoLogin()
    }

    // ------------------------------------------------------------
    // Static
    // ------------------------------------------------------------

    companion object {

        /**
         * Shared by every presenter instance. A value of 1 or 2 makes the VPN checks stop the VPN
         * rather than start it.
         */
        private var accountStatus = 0

        fun getStatus(): Int {
            return accountStatus
        }

        fun setStatus(status: Int) {
            accountStatus = status
        }

        /**
         * Does nothing if the node is not logged in, if there is no balance, or if the status is
         * 2. Otherwise status 1 stops the VPN and any other value starts it. For example, status 0
         * with a balance calls startVpn.
         */
        fun refreshVpnState() {
            if (!Vpnclient.isLogin(VpnConfig.getOrCreateNode())) {
                return
            }

            if (!VpnConfig.isHasMoney || getStatus() == 2) {
                return
            }

            if (getStatus() == 2 || getStatus() == 1) {
                App.instance.stopVpn()
            } else {
                VpnTunnelService.isRunning()
                App.instance.startVpn()
            }
        }
    }

    // ------------------------------------------------------------
    // Private
    // ------------------------------------------------------------

    private fun loadBalance() {
        // The view is needed to build the lifecycle binding, so there is nothing to do without it.
        if (view == null) {
            return
        }

        // The balance is read on the io thread and delivered to RefreshViewAction on the main
        // thread. The subscription ends when the activity stops.
        val balanceCheck = Observable.create(BalanceObservable.INSTANCE)
        balanceCheck.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(view!!.lifecycleProvider(ActivityEvent.STOP))
            .subscribe(RefreshViewAction(this))
    }

    /**
     * Reloads from the newest page and marks the load as the first one.
     */
    private fun resetOrders() {
        firstLoad = true
        products = ArrayList<UserAccount>()
        VpnTasks.getNewestVpnDetails(ApplyListCallback(this))
    }

    /**
     * Dismissing this dialog runs DismissAction with the presenter. Its own button is handled by
     * DismissChoiceListener.
     */
    internal fun triggerInviteSuccessDialog() {
        val dialog = TipDialog(view!!.activity)
        dialog.setTipText(view!!.activity.getString(R.string.get_invite_flow_success_tip))

        val inviteSuccessStr = view!!.activity.resources.getString(R.string.get_invite_flow_success)
        dialog.setHtmlMessage(inviteSuccessStr)
        dialog.setOnDismissListener(DismissAction(this))
        dialog.setListener(DismissChoiceListener(dialog))
        dialog.show()
    }

    /**
     * PurchaseResultCallback receives the result of the invite dialog.
     */
    internal fun triggerInviteDialog() {
        val dialog = InviteDialog(view!!.activity!!)
        dialog.setResultListener(PurchaseResultCallback(this))
        dialog.show()
    }

    /**
     * The analytics event is logged before the dialog is shown. InviteDialogListener handles the
     * confirm button.
     */
    private fun showInviteShareDialog() {
        App.instance.logEvent("App_Use_Status", "Pop_Invite_Registration_Activity_Box")
        val dialog = TipDialog(view!!.activity)
        dialog.setTipText(view!!.activity.getString(R.string.invite_share_tip))

        val inviteSuccessStr = view!!.activity.resources.getString(R.string.invite_share_title)
        dialog.setHtmlMessage(inviteSuccessStr)
        dialog.setConfirmText(view!!.activity.getString(R.string.inviting_now))
        dialog.setListener(InviteDialogListener(this,dialog))
        dialog.show()
    }

    /**
     * Keeps every entry except those with opt 2 whose start byte count has reached or passed its
     * end. For example, opt 2 with begin 100 and end 100 is dropped, while opt 1 with the same
     * counts is kept. An empty input returns an empty list.
     */
    internal fun filterProductList(products: List<UserAccount>): List<UserAccount> {
        val show = ArrayList<UserAccount>()
        for (it in products) {
            if (it.opt == 2 && it.flowBytesBegin >= it.flowBytesEnd) {
                continue
            }
            show.add(it)
        }
        return show
    }

    /**
     * The price is stored in millionths. For example, 4990000 is divided by 1,000,000 and
     * formatted with two decimals as "4.99", which gives a label such as "USD 4.99/title" inside
     * the abnormal_order_msg template. OrderAbnormalListener gets the SKU and purchase data to
     * finish the order.
     */
    fun showUnfinishedOrderDialog(purchaseData: OrderAbnormalData) {
        val skuId = purchaseData.product.sku_id

        App.instance.logEvent("Unfinished_Order_Box_$skuId")

        val currency = purchaseData.product.currency
        val price = purchaseData.product.microprice
        val priceStr = DecimalFormat("#0.00").format(price.toFloat() / 1000000)
        val title = purchaseData.product.title
        val localPrice = "$currency $priceStr/$title"
        Log.d("HomePagePresenter", "showUnCompletedOrderDialog: $localPrice")
        val dialog = TipDialog(view!!.activity)
        dialog.setTipText(view!!.activity.getString(R.string.abnormal_order_detail))

        val abnormalOrderTmpl = view!!.activity.resources.getString(R.string.abnormal_order_msg)
        val abnormalOrderMsg = String.format(abnormalOrderTmpl, localPrice)
        dialog.setHtmlMessage(abnormalOrderMsg)
        dialog.setConfirmText(view!!.activity.getString(R.string.complete_order))
        dialog.setListener(OrderAbnormalListener(this, skuId, dialog, purchaseData))
        dialog.show()

    }

    /**
     * Zero or negative counts show nothing. The title template receives the count and the count
     * times 500, so 3 invites give 3 and 1500.
     */
    internal fun showInviteSuccessOf(invite: Int) {
        if (invite <= 0) {
            return
        }

        App.instance.logEvent("Pop_Inviter_Successful_Invitation_Box", "count", invite.toLong())

        view!!.activity.startActivity(Intent(view!!.activity, InviteSuccessActivity::class.java)
            .putExtra("title", String.format(view!!.activity.getString(R.string.invite_success_title), invite, Integer.valueOf(invite) * 500))
            .putExtra("hint", view!!.activity.getString(R.string.invite_success_tip)))
    }

    /**
     * Asks for pageSize records older than the given time. ShowListCallback handles the result.
     */
    internal fun queryOrdersOf(time: Long) {
        VpnTasks.getOlderVpnDetails(time, pageSize, ShowListCallback(this))
    }

    /**
     * This subscription stays alive until the activity is destroyed, not just stopped. Errors go
     * to ErrorDismissAction.
     */
    internal fun verifyCodeOf(code: String) {
        val observable = Observable.create(RewardSubscribe(code))
        observable.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(view!!.lifecycleProvider(ActivityEvent.DESTROY))
            .subscribe(RewardCallback(this), ErrorDismissAction(this))
    }

    /**
     * Runs at most once per calendar day. A stored date less than one day before today returns
     * early. The date is saved as soon as the request is subscribed, before any result arrives.
     */
    private fun checkDailyUpdate() {
        val dateFormat = "yyyy-MM-dd"
        val today = FormatUtils.formatNow(dateFormat)
        val lastAbOrderCheck = LocalPreferences.getInstance().lastAbOrderCheck
        if (!TextUtils.isEmpty(lastAbOrderCheck)
            && FormatUtils.daysBetween(dateFormat, lastAbOrderCheck, today) < 1) {
            return
        }

        val observable = Observable.create(OrderAbnormalSource.SOURCE)
        observable.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(view!!.lifecycleProvider(ActivityEvent.STOP))
            .subscribe(OrderAbnormalSubscriber(this), EmptyErrorHandler.INSTANCE)

        LocalPreferences.getInstance().lastAbOrderCheck = today
    }

    /**
     * A stored login date goes straight to the weekly dialog check. With no stored date,
     * InvitedSource is queried first.
     */
    private fun checkLoginTime() {
        val accountInfo = AccountInfo.getInstance().localConfig
        if (!TextUtils.isEmpty(accountInfo.lastLoginTime)) {
            recordLoginAndShowDialog()
        } else {
            fetchLoginInfo()
        }
    }

    private fun fetchLoginInfo() {
        val observable = Observable.create(InvitedSource.INSTANCE)
        observable.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(view!!.lifecycleProvider(ActivityEvent.STOP))
            .subscribe(InviteCheckAction(this), OrderRecoverErrorHandler(this))
    }

    /**
     * Shows the share dialog when no login date is stored or when the stored date is seven or more
     * days old, then saves today's date. For example, a gap of 7 days shows the dialog, while a
     * gap of 6 does not. ensureInviteCode runs in every case.
     */
    fun recordLoginAndShowDialog() {
        val accountInfo = AccountInfo.getInstance().localConfig
        val dateFormat = "yyyy-MM-dd"
        val today = FormatUtils.formatNow(dateFormat)
        if (!TextUtils.isEmpty(accountInfo.lastLoginTime)) {
            val lastTime = accountInfo.lastLoginTime
            if (FormatUtils.daysBetween(dateFormat, lastTime, today) >= 7) {
                showInviteShareDialog()
                accountInfo.lastLoginTime = today
                AccountInfo.getInstance().saveLocalConfig(accountInfo)
            }
        } else {
            showInviteShareDialog()
            accountInfo.lastLoginTime = today
            AccountInfo.getInstance().saveLocalConfig(accountInfo)
        }
        ensureInviteCode()
    }

    /**
     * On the "google" channel login starts at once. Any other channel first loads ApkInfoSource,
     * and UpdateCheckAction handles that result.
     */
    private fun autoLogin() {
        val channel = DeviceInfo.getChannel()
        if (TextUtils.equals(channel, "google")) {
            tryToLogin()
            return
        }

        val observable = Observable.create(ApkInfoSource.INSTANCE)
        observable.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(view!!.lifecycleProvider(ActivityEvent.STOP))
            .subscribe(UpdateCheckAction(this), OrderErrorHandler(this))
    }

    /**
     * A cached invite code is copied into sessionInfo without a request. Otherwise the code is
     * fetched, and the same localConfig object is handed to InviteCodeCallback.
     */
    private fun ensureInviteCode() {
        val accountInfo = AccountInfo.getInstance().localConfig
        if (!TextUtils.isEmpty(accountInfo.inviteCode)) {
            AccountInfo.getInstance().sessionInfo = accountInfo.inviteCode
            return
        }

        val observable = Observable.create(InviteCodeSubscribe)
        observable.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(view!!.lifecycleProvider(ActivityEvent.STOP))
            .subscribe(InviteCodeCallback(accountInfo), SilentErrorAction.INSTANCE)
    }

    /**
     * The view's activity must be a HomePageActivity, or this cast throws.
     */
    private fun openHomeContent() {
        (view!!.activity as HomePageActivity).initAds()
    }

    /**
     * The country is fetched only when no ISO code has been stored yet.
     */
    private fun checkAccountState() {
        if (TextUtils.isEmpty(LocalPreferences.getInstance().geoCountryIsoCode)) {
            VpnConfig.fetchCountry()
        }
    }

    // ------------------------------------------------------------
    // Public
    // ------------------------------------------------------------

    fun reloadOrders(lastOrderTime: Long) {
        // -1 means there is no older page, so the current list is left unchanged.
        if (lastOrderTime == -1L) {
            return
        }
        firstLoad = false
        products = ArrayList<UserAccount>()
        VpnTasks.getOlderVpnDetails(lastOrderTime, pageSize, AppendListCallback(this))
    }

    /**
     * Only a logged-in node is checked further.
     */
    fun onBalanceChanged(hasMoney: Boolean) {
        Log.d("HomePagePresenter", "hasmoney: " + hasMoney)
        if (!Vpnclient.isLogin(VpnConfig.getOrCreateNode())) {
            return
        }

        // With no balance and status 2, checkVpnAvailable skips the traffic dialog because the
        // status is 2 and then stops the VPN.
        if (!hasMoney && accountStatus == 2) {
            checkVpnAvailable()
        }
    }

    /**
     * Returns true only when a start was requested or VpnTunnelService.isRunning() reported
     * true. Every other path returns false.
     */
    fun checkVpnAvailable(): Boolean {
        if (!Vpnclient.isLogin(VpnConfig.getOrCreateNode())) {
            return false
        }

        if (!VpnConfig.isHasMoney && accountStatus != 2) {
            showTrafficConsumedDialog()
            return false
        }

        if (accountStatus == 2 || accountStatus == 1) {
            App.instance.stopVpn()
            return false
        } else {
            // When VpnTunnelService.isRunning() returns true the view is notified instead of calling
            // startVpn again.
            if (VpnTunnelService.isRunning()) {
                view?.onVpnServiceActive()
            } else {
                App.instance.startVpn()
            }
            return true
        }
    }

    /**
     * Each call builds a new chain. It is added to the shared subscriptions so releaseView can
     * unsubscribe it.
     */
    fun sendFeedback() {
        App.instance.logEvent("User_Action", "Click_Feedback_Button")

        if (subscriptions == null) {
            subscriptions = CompositeSubscription()
        }
        val sms = subscriptions!!
        // The order matters. FeedbackInfoState clears attachments and logPaths first,
        // FetchRecordsState refills productList before UploadDataState writes it, and
        // TrimLogState adds the log path before SendLogFilesState reads logPaths.
        val taskChain = TaskChain.create()
        taskChain.add(FeedbackInfoState())
        taskChain.add(FetchRecordsState())
        taskChain.add(UploadDataState())
        taskChain.addNamed("GetLogFileFsm", TrimLogState())
        taskChain.add(SendLogFilesState())
        taskChain.add(SendEmailState())
        // EmailErrorState runs when any state fails, which hides the progress shown by
        // FeedbackInfoState.
        taskChain.setErrorTask(EmailErrorState())
        taskChain.restart()
        sms.add(taskChain)
    }

    /**
     * Writes an "info" text file with account and device details. Its success and failure are
     * passed to EmailAddSubscriber and EmailErrorHandler, each given this task.
     */
    internal inner class FeedbackInfoState : Task() {
        @JvmField val presenter = this@OrderRecoveryPresenter

        override fun execute() {
            attachments.clear()
            logPaths.clear()
            // The progress shown here is hidden by SendEmailState or EmailErrorState.
            view!!.showProgress()
            val info = App.instance.getString(R.string.feedback_msg)
            // The arguments must follow the placeholder order in feedback_msg: uid, nickname,
            // model, language, OS version, app version.
            val emailMsg = String.format(info,
                AccountInfo.getInstance().uid,
                AccountInfo.getInstance().nickname,
                DeviceInfo.getModel(),
                DeviceInfo.getLanguage(),
                DeviceInfo.getOsVersion(),
                DeviceInfo.getAppVersionName())
            FileUtils.createTextObservable(view!!.activity, "info", emailMsg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(EmailAddSubscriber(this), EmailErrorHandler(this))
        }
    }

    internal inner class FetchRecordsState : Task() {
        @JvmField val presenter = this@OrderRecoveryPresenter

        override fun execute() {
            // Clearing first keeps a repeated feedback run from adding the same records twice.
            productList.clear()
            VpnTasks.getNewestVpnDetails(NewestRecordsCallback(this))
        }
    }

    internal inner class UploadDataState : Task() {
        @JvmField val presenter = this@OrderRecoveryPresenter

        override fun execute() {
            // Writes productList into a CSV file named "data". The outcome goes to StringAddAction
            // or ErrorMessageAction.
            FileUtils.createCsvObservable(view!!.activity, "data", productList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(StringAddAction(this), ErrorMessageAction(this))
        }
    }

    // Copies at most the last 50,000,000 bytes of the log into a temporary file.
    private inner class TrimLogState : Task() {

        /**
         * Runs synchronously on the thread that executes the chain, and calls proceed whether or
         * not a log file exists. For example, a 60,000,000-byte log is read from offset 10,000,000
         * and its last 50,000,000 bytes are copied in 4 KB chunks.
         */
        override fun execute() {
            val logPath = App.instance.getFilesDir().absolutePath + "/eachvpn.log"
            val logFile = File(logPath)
            if (logFile.exists()) {
                val tmpLogPath = App.instance.getFilesDir().absolutePath + "/eachvpn_tmp.log"
                val logOutput = FileOutputStream(tmpLogPath)
                val logInput = RandomAccessFile(logFile, "r")
                if (logInput.length() > 50000000) {
                    logInput.seek(logInput.length() - 50000000)
                }
                val bufferLength = 1024 * 4
                val logBuffer = ByteArray(bufferLength)
                var readLength = logInput.read(logBuffer)
                while (readLength > 0) {
                    logOutput.write(logBuffer, 0, readLength)
                    readLength = logInput.read(logBuffer)
                }
                logInput.close()
                logOutput.close()

                // The path is added only when the log existed, so logPaths can stay empty here.
                logPaths.add(tmpLogPath)
            }
            proceed()
        }
    }

    internal inner class SendLogFilesState : Task() {
        @JvmField val presenter = this@OrderRecoveryPresenter

        override fun execute() {
            // Zips every path in logPaths under the user's uid. The result goes to
            // EmailListReplaceSubscriber, and a failure to ReplaceListErrorSubscriber.
            FileUtils.createZipObservable(AccountInfo.getInstance().uid, logPaths)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(EmailListReplaceSubscriber(this), ReplaceListErrorSubscriber(this))
        }
    }

    /**
     * Set as the chain's error task. onError shows a toast, and execute hides the progress and
     * completes the chain.
     */
    private inner class EmailErrorState : Task() {

        override fun onError(message: String) {
            Toast.makeText(view!!.activity, R.string.email_error, Toast.LENGTH_SHORT).show()
        }

        override fun execute() {
            view!!.hideProgress()
            complete()
        }
    }

    /**
     * Builds the mail intents from the first entry of logPaths. An empty list makes logPaths[0]
     * throw, which the catch turns into abortWith.
     */
    private inner class SendEmailState : Task() {

        override fun execute() {

            try {
                view!!.hideProgress()
                val emailAddress = "service@mail.example"

                val uri = FileUtils.getFileProviderUri(view!!.activity, logPaths[0])
                attachments.add(uri)

                val intentList = ArrayList<Intent>()
                val emailIntent = Intent(Intent.ACTION_SEND)
                emailIntent.type = "text/plain"

                // Lists the handlers for a plain-text send and keeps only packages whose name
                // contains "mail", which also covers "email". Each one gets its own
                // ACTION_SEND_MULTIPLE intent with the recipient, attachments and subject.
                val resInfo = App.instance.getPackageManager().queryIntentActivities(emailIntent, 0)
                for (info in resInfo) {
                    val ci = info.activityInfo
                    if (!ci.packageName.contains("email") && !ci.packageName.contains("mail")) {
                        continue
                    }

                    val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
                    intent.type = "application/octet-stream"

                    intent.setPackage(ci.packageName)
                    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(emailAddress))
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments)
                    intent.putExtra(Intent.EXTRA_SUBJECT, App.instance.getString(R.string.feedback_title))
                    intentList.add(intent)
                }

                // With no matching package, an unrestricted intent is started. If no app handles
                // it, startActivity throws and the catch aborts the chain.
                if (intentList.isEmpty()) {
                    val emailAddrArray = Array<String>(1) {""}
                    emailAddrArray[0] = emailAddress

                    val emailIntent2 = Intent(Intent.ACTION_SEND_MULTIPLE)
                    emailIntent2.type = "application/octet-stream"
                    emailIntent2.putExtra(Intent.EXTRA_EMAIL,
                        emailAddrArray)
                    emailIntent2.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments)
                    emailIntent2.putExtra(Intent.EXTRA_SUBJECT,
                        App.instance.getString(R.string.feedback_title))

                    view!!.activity.startActivity(emailIntent2)
                } else {
                    // The first matching intent becomes the chooser target and the rest are
                    // offered as initial intents. For example, three matches give one target and
                    // two extra entries.
                    val chooserIntent = Intent.createChooser(intentList.removeAt(0), "")
                    if (chooserIntent != null) {
                        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toTypedArray<Parcelable>())
                        view!!.activity.startActivity(chooserIntent)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // After abortWith, complete is still called below, once the try block ends.
                abortWith(e.message)
            }

            complete()
        }
    }

    /**
     * Results go to InviteCountCallback, and errors are dropped by IgnoreErrorAction.
     */
    fun loadPurchaseInfo() {
        if (view == null) {
            return
        }

        val observable = Observable.create(InformSource.INSTANCE)
        observable.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(view!!.lifecycleProvider(ActivityEvent.DESTROY))
            .subscribe(InviteCountCallback(this), IgnoreErrorAction.INSTANCE)
    }

    /**
     * Runs after a login is confirmed. Resetting loginFragment lets a later failed login show the
     * dialog again. Orders load first, then the login date, country and daily checks, and finally
     * the home ads.
     */
    fun init() {
        loginFragment = null

        initOrders()
        checkLoginTime()
        checkAccountState()
        checkDailyUpdate()
        openHomeContent()
    }

    fun initOrders() {
        loadBalance()
        resetOrders()
    }

    /**
     * Requires the home activity to have a side ad loader with a rewarded ad, because the !!
     * throws otherwise. The reward type may be null and is passed as is. The dialog cannot be
     * closed by the back key or by touching outside it.
     */
    fun showTrafficConsumedDialog() {
        if (view == null) {
            return
        }

        App.instance.logEvent("App_Use_Status", "Pop_Traffic_Consumed_Prompt_Purchase_Box")

        val adLoader = (view!!.activity as HomePageActivity).getSideAd()
        val rewardedAd = adLoader?.rewardedAd!!
        val rewardedAdResponse = rewardedAd.rewardItem
        val rewardedAdType = rewardedAdResponse?.getType()

        val dialog = ConsumedFlowDialog(view!!.activity, R.style.FullWidthDialog, rewardedAdType)
        dialog.setClickListener(TrafficDialogClickListener(this, dialog))
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Logs the current call stack for tracing. A logged-in node goes to init. Otherwise, valid
     * stored credentials are used to log in on the io thread, with ReloadAction and
     * LoginErrorAction handling the result, and anything else shows the login dialog once.
     */
    fun tryToLogin() {
        val s = Throwable()
        val sb = StringBuilder()
        for (ste in s.stackTrace) {
            sb.append(ste.toString() + "\n")
        }
        Log.d("HomePagePresenter", "tryToLogin stack: \n" + sb.toString())
        if (Vpnclient.isLogin(VpnConfig.getOrCreateNode())) {
            init()
        } else {
            val userName = LocalPreferences.getInstance().userName
            val userPwd = LocalPreferences.getInstance().userPassword
            if (LoginPresenter.isValidCredentials(userName, userPwd)) {
                val observable = Observable.create(LoginOnSubscribe(this, userName, userPwd))
                observable.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(ReloadAction(this), LoginErrorAction(this))
            } else {
                if (loginFragment == null) {
                    loginFragment = LoginDialogFragment()
                    loginFragment!!.show(view!!.activity.getFragmentManager(), "login_fragment")
                }
            }
        }
    }

}
