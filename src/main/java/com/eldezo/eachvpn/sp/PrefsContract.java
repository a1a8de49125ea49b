package com.eldezo.eachvpn.sp;

/**
 * Marker interface for the preference classes, see {@link BasePreferences}.
 */
public interface PrefsContract {

}
