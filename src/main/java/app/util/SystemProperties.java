/*
 * Loads the system partition's build.prop into Properties on construction, so each getInstance
 * call rereads the file and throws IOException if it cannot be opened; getProperty returns the
 * default for an absent key.
 */
package app.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class SystemProperties {
   private final Properties properties;

   private SystemProperties() throws IOException {
      FileInputStream input = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
      this.properties = new Properties();
      this.properties.load(input);
      input.close();
   }

   public static SystemProperties getInstance() throws IOException {
      return new SystemProperties();
   }

   public String getProperty(String key, String defaultValue) {
      return this.properties.getProperty(key, defaultValue);
   }
}
