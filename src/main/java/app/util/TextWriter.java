/*
 * Writes given text to a named .txt file in the external cache export folder when subscribed and
 * emits its absolute path, or signals onError with a fixed message if writing fails.
 */
package app.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

import rx.Observable;
import rx.Subscriber;

final class TextWriter implements Observable.OnSubscribe<String> {
   final Context context;
   final String prefix;
   final String content;

   TextWriter(Context context, String prefix, String content) {
      this.context = context;
      this.prefix = prefix;
      this.content = content;
   }

   @Override
   public void call(Subscriber<? super String> subscriber) {
      File directory = new File(this.context.getExternalCacheDir(), "EachVPN");
      // Earlier files in the export folder, such as CSV exports and zipped logs, are deleted
      // before the new file is written.
      FileUtils.deleteRecursively(directory);
      String textName = this.prefix + "_" + FormatUtils.INSTANCE.formatNow("yyyy_MM_dd_HH_mm_ss") + ".txt";
      File textFile = new File(directory.getAbsolutePath(), textName);

      try {
         if (!directory.exists()) {
            directory.mkdirs();
         }

         try (FileOutputStream output = new FileOutputStream(textFile)) {
            output.write(this.content.getBytes());
         }
      } catch (Exception e) {
         e.printStackTrace();
         subscriber.onError(new Throwable("write file error"));
         return;
      }

      subscriber.onNext(textFile.getAbsolutePath());
      subscriber.onCompleted();
   }
}
