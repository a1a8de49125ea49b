/*
 * Handles the update check response. When there is no error and a newer version is offered with a
 * non-empty link, the presenter shows the update dialog. In every other case it tries to log in.
 * After a valid response with no dialog, a stored package named after the offered version is
 * deleted on an io thread.
 */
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
        if (TextUtils.equals(updateInfo.error, "")) {
            // Versions are compared part by part as numbers, e.g. "1.9" < "1.10". The dialog needs a
            // newer version and a non-empty link.
            if (isOlder(DeviceInfo.getAppVersionName(), updateInfo.data.version) && !TextUtils.isEmpty(updateInfo.data.link)) {
                presenter.view.showUpdateDialog(updateInfo)
            } else {
                presenter.tryToLogin()
                // no update to install: remove a downloaded package of this version
                FileUtils.createDeleteObservable("EachVPN_${updateInfo.data.version}.apk")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(EmptyStringHandler.INSTANCE)
            }
        } else {
            // A response with any error still lets login go ahead, and no file is deleted.
            presenter.tryToLogin()
        }
    }

    /**
     * Returns true only when installed is lower. Missing or non-numeric parts count as zero, so
     * "1.2" equals "1.2.0". For example, 1.9 against 1.10 gives 9 - 10 = -1, so it is older. Equal
     * versions return false.
     */
    private fun isOlder(installed: String, offered: String): Boolean {
        val a = installed.split(".").map { it.toIntOrNull() ?: 0 }
        val b = offered.split(".").map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val diff = a.getOrElse(i) { 0 } - b.getOrElse(i) { 0 }
            if (diff != 0) return diff < 0
        }
        return false
    }
}
