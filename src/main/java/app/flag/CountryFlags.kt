/*
 * Maps a country name to a flag drawable by case-insensitive substring match, checking Hong Kong,
 * Singapore, then Japan, and falling back to the US flag.
 */
package app.flag

import com.eldezo.eachvpn.R

object CountryFlags {
    @JvmStatic
    fun flagForCountry(name:String): Int {
        val lowerName = name.lowercase()
        return if (lowerName.contains("hong kong"))
            R.drawable.flag_hk
        else if (lowerName.contains("singapore"))
            R.drawable.flag_sgp
        else if (lowerName.contains("japan"))
            R.drawable.flag_jp
        else
            R.drawable.flag_us
    }
}
