/*
 * Collects device and app facts for the rest of the program: network availability, app version
 * name and channel meta-data, asset text, build and locale strings, and a device identifier. Most
 * methods reach the application context through App.Companion and return an empty string, zero or
 * null instead of throwing when a lookup fails. getDeviceId takes the first non-empty of three
 * sources, ending with an id built from build-field hashes.
 */
package app.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.LocaleList;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.eldezo.eachvpn.core.App;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class DeviceInfo {
   /**
    * Returns null for an empty name or when the lookup throws, for example because the package is
    * not installed.
    */
   private static PackageInfo getPackageInfo(String packageName, Context context) {
      if (TextUtils.isEmpty(packageName)) {
         return null;
      } else {
         try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
         } catch (Exception e) {
            e.printStackTrace();
            return null;
         }
      }
   }

   /**
    * True only when there is an active network that reports itself available; a missing
    * ConnectivityManager gives false.
    */
   public static Boolean isNetworkAvailable(Context context) {
      ConnectivityManager manager = (ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
      Boolean available = false;
      if (manager == null) {
         return available;
      } else {
         NetworkInfo networkInfo = manager.getActiveNetworkInfo();
         if (networkInfo != null && networkInfo.isAvailable()) {
            available = true;
         }

         return available;
      }
   }

   public static String getAppVersionName() {
      String versionName = "";
      String name;

      // The labelled block returns a non-empty version name; an empty or null name and any
      // exception all yield an empty string.
      lookup: {
         try {
            Context context = App.Companion.getContext();
            name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (!TextUtils.isEmpty(name)) {
               break lookup;
            }
         } catch (Exception e) {
            e.printStackTrace();
            return versionName;
         }

         versionName = "";
         return versionName;
      }

      versionName = name;
      return versionName;
   }

   public static String readAsset(String assetName) {
      String fallback = "";

      String content;
      try (InputStream input = App.Companion.getContext().getAssets().open(assetName)) {
         // The buffer is sized by available() and filled by one read call, then decoded as UTF-8;
         // an IOException from opening or reading gives an empty string.
         byte[] bytes = new byte[input.available()];
         input.read(bytes);
         content = new String(bytes, "utf8");
      } catch (IOException e) {
         content = fallback;
         e.printStackTrace();
         return content;
      }

      return content;
   }

   public static String getChannel() {
      String channel = "";

      try {
         // GET_META_DATA requests metadata; without it, metaData stays null.
         ApplicationInfo applicationInfo = App.Companion.getContext().getPackageManager().getApplicationInfo(App.Companion.getContext().getPackageName(), PackageManager.GET_META_DATA);
         if (applicationInfo != null && applicationInfo.metaData != null) {
            // Reads the CHANNEL entry; a missing entry, missing metadata or an unknown package
            // leaves the result empty.
            String value = applicationInfo.metaData.getString("CHANNEL");
            if (value != null) {
               channel = value;
            }
         }
      } catch (PackageManager.NameNotFoundException e) {
         channel = "";
         e.printStackTrace();
      }

      return channel;
   }

   public static String getBrand() {
      return Build.BRAND;
   }

   public static String getModel() {
      return Build.MODEL;
   }

   public static String getLanguage() {
      Locale locale;
      // From API 24 the first entry of the user's locale list is used; the result joins language
      // and country, such as en-US, or en- when the country is empty.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
         locale = LocaleList.getDefault().get(0);
      } else {
         locale = Locale.getDefault();
      }

      return locale.getLanguage() + "-" + locale.getCountry();
   }

   public static String getOsVersion() {
      return Build.VERSION.RELEASE;
   }

   public static String getDeviceId() {
      // Tries the telephony device id, then the android_id system setting, then the hash-based
      // fallback, moving on whenever the current value is null or empty.
      String phoneId = getPhoneDeviceId();
      String deviceId = phoneId;
      if (TextUtils.isEmpty(phoneId)) {
         deviceId = Settings.System.getString(App.Companion.getContext().getContentResolver(), "android_id");
      }

      phoneId = deviceId;
      if (TextUtils.isEmpty(deviceId)) {
         phoneId = getFallbackId();
      }

      return phoneId;
   }

   public static int getEachVpnVersionCode() {
      // Version code of the named package, or 0 when it is absent.
      PackageInfo info = getPackageInfo("com.eldezo.eachvpn", App.Companion.getContext());
      return info != null ? info.versionCode : 0;
   }

   private static String getFallbackId() {
      String id = "";

      try {
         // Each of thirteen build fields adds its hashCode remainder by 10, in a fixed order
         // ending with USER; a negative hash gives a negative remainder such as -3, so the id may
         // hold minus signs and exceed thirteen characters. If any field is null, the exception is
         // swallowed and the id stays empty.
         String field = Build.BOARD;
         int boardHash = field.hashCode();
         field = Build.BRAND;
         int brandHash = field.hashCode();
         field = Build.CPU_ABI;
         int cpuAbiHash = field.hashCode();
         field = Build.DEVICE;
         int deviceHash = field.hashCode();
         field = Build.DISPLAY;
         int displayHash = field.hashCode();
         field = Build.HOST;
         int hostHash = field.hashCode();
         field = Build.ID;
         int idHash = field.hashCode();
         field = Build.MANUFACTURER;
         int manufacturerHash = field.hashCode();
         field = Build.MODEL;
         int modelHash = field.hashCode();
         field = Build.PRODUCT;
         int productHash = field.hashCode();
         field = Build.TAGS;
         int tagsHash = field.hashCode();
         field = Build.TYPE;
         int typeHash = field.hashCode();
         field = Build.USER;
         StringBuilder builder = new StringBuilder();
         builder.append("").append(boardHash % 10).append(brandHash % 10).append(cpuAbiHash % 10).append(deviceHash % 10).append(displayHash % 10).append(hostHash % 10).append(idHash % 10).append(manufacturerHash % 10).append(modelHash % 10).append(productHash % 10).append(tagsHash % 10).append(typeHash % 10).append(field.hashCode() % 10);
         id = builder.toString();
      } catch (Exception ignored) {

      }

      return id;
   }

   @SuppressLint("HardwareIds")
   private static String getPhoneDeviceId() {
      String deviceId = "";

      try {
         TelephonyManager manager = (TelephonyManager)App.Companion.getContext().getSystemService(Context.TELEPHONY_SERVICE);
         // The id is read only with READ_PHONE_STATE granted; without it, or on any exception, an
         // empty string is returned.
         if (ContextCompat.checkSelfPermission(App.Companion.getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            deviceId = manager.getDeviceId();
         }
      } catch (Exception e) {
         deviceId = "";
      }

      return deviceId;
   }
}
