/*
 * Parses a geo lookup result, taking the object's string form as JSON, and saves its ISO country
 * code to preferences.
 */
package app.account

import android.util.Log
import com.eldezo.eachvpn.gsonbean.GeoBean
import com.eldezo.eachvpn.sp.LocalPreferences
import com.google.gson.Gson
import rx.functions.Action1

internal object CountryCodeSaver : Action1<Any> {
    override fun call(o: Any) {
        val bean = Gson().fromJson(o.toString(), GeoBean::class.java)
        Log.d("VpnConfig", "geo : $bean")
        // Only response code 0 with a non-empty code overwrites the stored value.
        if (bean.code == 0 && !bean.data.isocode.isNullOrEmpty()) {
            LocalPreferences.getInstance().geoCountryIsoCode = bean.data.isocode
        }
    }
}
