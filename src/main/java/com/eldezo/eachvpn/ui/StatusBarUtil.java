/*
 * Makes the status bar transparent with content laid out beneath it, choosing the mechanism by API
 * level: on 6.0 and above, system UI flags with optional dark icons plus a transparent bar color;
 * on 5.0, flags plus system bar background drawing with the transparent color resource; below 5.0,
 * the translucent status flag.
 */
package com.eldezo.eachvpn.ui;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.core.App;

public class StatusBarUtil {

    private static void applyUiFlags(Window window, int flag)
    {
        View decorView = null;
        try
        {
            decorView =window.getDecorView();
        }
        catch(Exception e)
        {

        }
        // If the decor view can't be obtained, no flags are applied.
        if(decorView == null)
        {
            return;
        }
        decorView.setSystemUiVisibility(flag);
    }

    public static void setStatusBarStyle(Window window, boolean isLightMod)
    {
        if(window == null)
        {
            return;
        }
        // The default flags let content extend under the status bar while keeping insets stable.
        setStatusBarStyle(window, isLightMod, View.SYSTEM_UI_FLAG_LAYOUT_STABLE| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusBarStyle(Window window, boolean isLightMod, int flags)
    {
        if(window == null)
        {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //6.0及以上版本
            applyUiFlags(window, isLightMod? flags|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags);
            window.setStatusBarColor(Color.TRANSPARENT);
            return;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0
            applyUiFlags(window, flags);
            // This window flag is needed for the status bar color set on the next line to be
            // drawn.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(App.Companion.getContext().getResources().getColor(R.color.transparent));
            return;
        }
        //5.0以下版本
        applyUiFlags(window, flags);
        // Before 5.0 the bar color can't be set, so the translucent status flag is used instead.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
