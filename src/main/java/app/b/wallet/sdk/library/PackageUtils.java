/*
 * Looks up installed package info by name, returning null rather than throwing when the name is
 * empty or the package is absent.
 */
package app.b.wallet.sdk.library;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

final class PackageUtils {

    /**
     * find package by name
     *
     * @param targetPackage target app package name
     * @return packageInfo;
     */
    public static PackageInfo getPackageInfo2(String targetPackage, Context mContext) {
        if (TextUtils.isEmpty(targetPackage)) return null;
        try {
            PackageManager packageManager = mContext.getPackageManager();
            // Flags 0 asks for basic info only; an uninstalled package throws into the catch
            // below, so callers test the result for null to decide whether the app is installed.
            return packageManager.getPackageInfo(targetPackage, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
