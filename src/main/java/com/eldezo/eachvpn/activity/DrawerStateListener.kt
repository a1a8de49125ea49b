package com.eldezo.eachvpn.activity

import android.support.v4.widget.DrawerLayout
import android.view.View
import com.eldezo.eachvpn.core.App

class DrawerStateListener(private val activity: HomePageActivity) : DrawerLayout.DrawerListener {
    override fun onDrawerStateChanged(newState: Int) {
    }

    override fun onDrawerOpened(view: View) {
        // menuIconTapped tells an icon tap from a swipe. It is reset after logging, so the next
        // swipe logs as a slide.
        App.instance.logEvent("User_Action", if (activity.menuIconTapped) "Click_Home_Page_Menu_Icon" else "Slide_Right_To_Show_Sidebar")
        activity.menuIconTapped = false
    }

    override fun onDrawerSlide(view: View, slideOffset: Float) {
    }

    override fun onDrawerClosed(view: View) {
    }

}
