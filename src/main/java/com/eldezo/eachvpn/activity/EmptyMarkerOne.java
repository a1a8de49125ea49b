/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.eldezo.eachvpn.activity;

class EmptyMarkerOne {
}
