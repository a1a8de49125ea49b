/*
 * A DrawerLayout whose layout pass catches any exception thrown by the standard layout and prints
 * its stack trace instead of letting it propagate.
 */
package com.eldezo.eachvpn.ui;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

public class KDrawerLayout extends DrawerLayout {
    public KDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
