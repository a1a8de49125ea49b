/*
 * Reports true when build.prop defines any of the three listed vendor keys, and false when none is
 * present or the file cannot be read.
 */
package app.util;

import java.io.IOException;

public class MiuiChecker {
   public static boolean isMiui() {
      boolean miui = false;

      detection: {
         try {
            SystemProperties properties = SystemProperties.getInstance();
            if (properties.getProperty("ro.miui.ui.version.code", null) == null && properties.getProperty("ro.miui.ui.version.name", null) == null && properties.getProperty("ro.miui.internal.storage", null) == null) {
               break detection;
            }
         } catch (IOException e) {
            break detection;
         }

         miui = true;
      }

      return miui;
   }
}
