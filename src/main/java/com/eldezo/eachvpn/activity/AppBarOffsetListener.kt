/*
 * Sets the activity's appBarCollapsed flag on each offset change. The flag is true only when the
 * bar has scrolled through its whole range.
 */
package com.eldezo.eachvpn.activity

import android.support.design.widget.AppBarLayout

internal class AppBarOffsetListener(private val activity: HomePageActivity) : AppBarLayout.OnOffsetChangedListener {


  override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
    activity.appBarCollapsed = (Math.abs(verticalOffset) - appBarLayout.totalScrollRange == 0)
  }
}
