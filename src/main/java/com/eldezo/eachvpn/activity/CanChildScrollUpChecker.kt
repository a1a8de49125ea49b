package com.eldezo.eachvpn.activity

import android.graphics.Rect
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View

internal class CanChildScrollUpChecker(val activity: HomePageActivity) : SwipeRefreshLayout.OnChildScrollUpCallback {
    /**
     * Blocks pull-to-refresh only when the touch is inside the list and the list is scrolled or
     * appBarCollapsed is set.
     */
    override fun canChildScrollUp(parent: SwipeRefreshLayout, child: View?): Boolean {
        val view = activity.recordsList!!
        val top = view.computeVerticalScrollOffset()
        var rect = Rect()
        activity.recordsList!!.getDrawingRect(rect)
        val location = IntArray(2)
        activity.recordsList!!.getLocationOnScreen(location)
        // The drawing rect is local, so it is offset by the list's screen position before testing
        // touchPoint.
        rect.offset(location[0], location[1])
        val contains = rect.contains(activity.refreshLayout!!.touchPoint.x, activity.refreshLayout!!.touchPoint.y)
        return (top > 0 || activity.appBarCollapsed) && contains
    }
}
