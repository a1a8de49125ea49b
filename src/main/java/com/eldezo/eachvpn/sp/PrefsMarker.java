/*
 * Empty package-private class with no members.
 */
package com.eldezo.eachvpn.sp;

class PrefsMarker {
}
