package app.account2

import android.text.TextUtils
import app.util.DeviceInfo
import app.util.FileUtils
import com.eldezo.eachvpn.gsonbean.UpdateInfo
import com.google.gson.Gson
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class UpdateCheckAction(private val presenter: OrderRecoveryPresenter) : Action1<Any> {
    override fun call(o: Any?) {
        onUpdateChecked(o)
    }

    private fun onUpdateChecked(o: Any?) {
        val updateInfo = Gson().fromJson(o.toString(), UpdateInfo::class.java)
        // An empty error means success. Any error skips the update check and goes to login.
        if (TextUtils.equals(updateInfo.error, "")) {
            // Versions are compared as strings, character by character, e.g. "1.2" < "1.3". The
            // dialog needs a newer version and a non-empty link.
            if (DeviceInfo.getAppVersionName().compareTo(updateInfo.data.version) < 0 && !TextUtils.isEmpty(updateInfo.data.link)) {
                presenter.view.showUpdateDialog(updateInfo)
            } else {
                // Login goes ahead while the package file is deleted on the io scheduler.
                presenter.tryToLogin()
                // no update to install: remove a downloaded package of this version
                FileUtils.createDeleteObservable("EachVPN_${updateInfo.data.version}.apk")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(EmptyStringHandler.INSTANCE)
            }
        } else {
            presenter.tryToLogin()
        }
    }
}
