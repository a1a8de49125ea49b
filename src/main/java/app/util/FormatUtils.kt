/*
 * Turns dates, epoch timestamps, byte counts and fixed-point numbers into display strings, and
 * runs a few UI actions: a progress dialog, a legal-tip dialog, a share chooser and a permission
 * screen. Each formatter is created inside the call that uses it, so calls share no state. Units
 * differ by method: formatNetDate and formatRelativeTime take epoch seconds, the formatTimestamp
 * methods take milliseconds, and formatBytes treats its input as kilobytes.
 */
package app.util

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.text.TextUtils
import app.account.AccountInfo
import app.dialog.MessageDialog
import com.eldezo.eachvpn.R
import com.eldezo.eachvpn.core.App
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Properties
import android.widget.TextView
import kotlin.math.absoluteValue

object FormatUtils {

    /**
     * True only when the manufacturer is exactly "Xiaomi" and build.prop in the system root holds
     * any of the three MIUI keys; an IOException while reading it yields false.
     */
    private fun isMiui(): Boolean {
        try {
            if (Build.MANUFACTURER != "Xiaomi") {
                return false
            }
            val prop = Properties()
            prop.load(FileInputStream(File(Environment.getRootDirectory(), "build.prop")))
            return prop.getProperty("ro.miui.ui.version.code", null) != null || prop.getProperty("ro.miui.ui.version.name", null) != null || prop.getProperty("ro.miui.internal.storage", null) != null
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * Parses both strings with one pattern and integer-divides the millisecond difference by
     * 86,400,000, truncating toward zero: 1.9 days apart gives 1, and time2 before time1 gives a
     * negative count. Unparseable input throws ParseException.
     */
    fun daysBetween(format: String, time1: String, time2: String): Long {
        val sdf = SimpleDateFormat(format, Locale.ENGLISH)
        val d1 = sdf.parse(time1).time
        val d2 = sdf.parse(time2).time
        val days = (d2 - d1) / (1000 * 3600 * 24)

        return days
    }

    /**
     * The dialog is shown before the custom layout is applied, so loading_msg is looked up in that
     * layout; an empty msg keeps the layout's own text. Touching outside never cancels it.
     */
    fun createProgressDialog(context: Context, msg: String = "", cancelable: Boolean = false): ProgressDialog {
        val loading = ProgressDialog(context)
        loading.show()
        loading.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        loading.setContentView(R.layout.progress_dialog)
        if (msg.isNotEmpty()) {
            loading.findViewById<TextView>(R.id.loading_msg).text = msg
        }
        loading.isIndeterminate = true
        loading.setCancelable(cancelable)
        loading.setCanceledOnTouchOutside(false)
        return loading
    }

    /**
     * Divides by 1000 as a Float and prints with grouping and three decimals, so 1234567 becomes
     * "1,234.567"; a Float keeps about seven significant digits, so larger values lose their last
     * ones.
     */
    fun formatKilo(value: Long): String {
        val df = DecimalFormat(",##0.000")
        return df.format(value / 1000f)
    }

    /**
     * Uses the device's default locale, unlike formatTimestampEnglish.
     */
    @SuppressLint("SimpleDateFormat")
    fun formatTimestamp(millis: Long, format: String): String {
        return SimpleDateFormat(format).format(Date(millis))
    }

    @SuppressLint("SimpleDateFormat")
    fun formatNow(format: String): String {
        return SimpleDateFormat(format, Locale.ENGLISH).format(Date())
    }

    /**
     * Parses and reprints with the same pattern, which normalises the text: "1/2/2020" with
     * "MM/dd/yyyy" becomes "01/02/2020". Unparseable input returns an empty string.
     */
    fun reformatDate(time: String, format: String): String {
        val formatter = SimpleDateFormat(format)
        try {
            val date = formatter.parse(time)
            return SimpleDateFormat(format).format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * ExitDialogListener receives both the dialog and the activity.
     */
    fun showLegalTip(act: Activity) {
        val legalTip = MessageDialog(act).apply {
            setCloseVisible(true)
            setMessage(act.getString(R.string.legal_tip_cn))
            setListener(ExitDialogListener(this, act))
        }
        legalTip.show()
    }

    /**
     * Does nothing unless isMiui is true. It then tries two security-center editor activities in
     * turn and finally the system app details screen, whose failure is not caught.
     */
    fun openPermissionSettings(context: Context) {
        if (isMiui()) {
            try {
                val localIntent = Intent("miui.intent.action.APP_PERM_EDITOR")
                localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity")
                localIntent.putExtra("extra_pkgname", "com.android.vending")
                context.startActivity(localIntent)
            } catch (e: Exception) {
                // fall back to the other permission editor, then to the app details screen
                try {
                    val localIntent = Intent("miui.intent.action.APP_PERM_EDITOR")
                    localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity")
                    localIntent.putExtra("extra_pkgname", "com.android.vending")
                    context.startActivity(localIntent)
                } catch (e1: Exception) {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    val uri = Uri.fromParts("package", "com.android.vending", null)
                    intent.data = uri
                    context.startActivity(intent)
                }
            }
        }
    }

    /**
     * Below 1,000,000 this rounds up to whole KB: 1 gives "1KB" and 1500 gives "2KB". Otherwise it
     * prints MB with three decimals: 2,500,000 gives "2.500MB".
     */
    fun formatSize(length: Long): String {
        val df = DecimalFormat(",###.000")
        return if (length < 1000 * 1000) {
            ((length + 1000 - 1) / 1000).toString() + "KB"
        } else df.format(length / 1000f / 1000f) + "MB"
    }

    @SuppressLint("SimpleDateFormat")
    fun formatTimestampEnglish(millis: Long, format: String): String {
        return SimpleDateFormat(format, Locale.ENGLISH).format(Date(millis))
    }

    fun trimTrailingZeros(s: String): String {
        var str = s
        // Only strings with a dot after the first character are trimmed: "2.500" becomes "2.5" and
        // "3.000" becomes "3", while ".500" is left as it is.
        if (str.indexOf(".") > 0) {
            str = str.replace("0+?$".toRegex(), "")//去掉多余的0
            str = str.replace("[.]$".toRegex(), "")//如最后一位是.则去掉
        }
        return str
    }

    fun shareApp(context: Context) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_invite_title))
        shareIntent.putExtra(Intent.EXTRA_TEXT, String.format(context.getString(R.string.share_content), AccountInfo.getInstance().sessionInfo, AccountInfo.getInstance().sessionInfo))
        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_title)))
    }

    /**
     * Treats value as kilobytes and picks KB, MB or GB by powers of 1000, showing no decimals for
     * whole amounts: 999 gives "999KB", 2000 gives "2MB", 2500 gives "2.5MB" and 1,250,000 gives
     * "1.25GB". Negative values take the KB branch.
     */
    fun formatBytes(value: Long): String {
        val dfNum = DecimalFormat(",###.000")
        return if (value < 1000) {
            value.toString() + "KB"
        } else if (value >= 1000 && value < 1000 * 1000) {
            if (value % 1000 == 0L) {
                (value / 1000).toString() + "MB"
            } else {
                val str = dfNum.format(value / 1000f)
                trimTrailingZeros(str) + "MB"
            }
        } else if (value % (1000 * 1000) == 0L) {
            (value / 1000 / 1000).toString() + "GB"
        } else {
            val str = dfNum.format(value / 1000000f)
            trimTrailingZeros(str) + "GB"
        }
    }

    /**
     * A time on a different calendar day from today returns its MM/dd/yyyy date. Otherwise the
     * whole minutes or hours elapsed fill the string resource: 150 seconds gives 2 minutes and
     * 5400 seconds gives 1 hour. A future time on the same day gives a negative minute count.
     */
    fun formatRelativeTime(time: Long): String {
        val now = System.currentTimeMillis() / 1000
        val elapsed = now - time
        val today = formatNetDate(now)
        val target = formatNetDate(time)
        if (!TextUtils.equals(today, target)) {
            return target
        }
        if (elapsed < 3600) {
            return String.format(App.context.getString(R.string.minutes_ago), elapsed / 60)
        }
        return if (elapsed < 24 * 3600) {
            String.format(App.context.getString(R.string.hours_ago), elapsed / 3600)
        } else formatNetDate(time)
    }

    /**
     * Multiplies seconds by 1000 and prints in the default time zone. Any exception gives an empty
     * string.
     */
    fun formatNetDate(time: Long): String {
        try {
            return SimpleDateFormat("MM/dd/yyyy").format(Date(time * 1000L))
        } catch (e: Exception) {

        }
        return ""
    }

    /**
     * Integer-divides to MB, dropping the remainder. Above 1000 MB in magnitude, formatKilo prints
     * GB, so 2,500,000 gives "2.500GB" while 1,000,000 stays "1000MB".
     */
    fun formatMegaOrGiga(kilobytes: Long): String {
        var value = kilobytes / 1000
        return if (Math.abs(value) > 1000) {
            formatKilo(value) + "GB"
        } else {
            value.toString() + "MB"
        }
    }

    /**
     * Reads value as a fixed-point number with five implied decimals: 123456789 gives
     * "1,234.56789" and -5 gives "-0.00005".
     */
    fun formatLargeNumber(value: Long): String {
        // The fraction prints as "0.xxxxx", and substring(1) drops the leading 0.
        val decimalPart = "%.5f".format((value.absoluteValue % 100_000) / 100_000f).substring(1)
        var sign = ""
        if (value < 0) {
            sign = "-"
        }
        var amount = Math.abs(value) / 100_000
        var result = ""
        while (true) {
            // Each pass prepends the last three digits and keeps inner zeros, so 1005 gives
            // ",005". Once the remaining amount is below 1000, it is prepended whole.
            result = if (amount >= 1_000) {
                "," + amount.toString().takeLast(3) + result
            } else {
                amount.toString() + result
            }
            amount = amount / 1_000
            if (amount == 0L) {
                return sign + result + decimalPart
            }
        }
    }

}
