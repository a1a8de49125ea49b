/*
 * Packs the given paths into one zip in the external cache export folder, named from the prefix, a
 * formatted time and _log.zip, and emits the zip path when subscribed. Folders are added with
 * their contents under the folder's name; paths that do not exist are skipped.
 */
package app.util;

import com.eldezo.eachvpn.core.App;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipOutputStream;

import rx.Observable;
import rx.Subscriber;

final class LogZipper implements Observable.OnSubscribe<String> {
   final String fileName;
   final List files;

   LogZipper(String fileName, List files) {
      this.fileName = fileName;
      this.files = files;
   }

   @Override
   public void call(Subscriber<? super String> subscriber) {
      String zipPath = (new File(App.Companion.getContext().getExternalCacheDir(), "EachVPN")).getAbsolutePath() + "/" + this.fileName + "_" + FormatUtils.INSTANCE.formatNow("yyyy_MM_dd_HH_mm_ss") + "_log.zip";
      // An empty list ends with onError before any file is created.
      if (this.files.isEmpty()) {
         subscriber.onError(new Throwable("file list is empty"));
         return;
      } else {
         ArrayList fileList = new ArrayList();

         for(int index = 0; index < this.files.size(); ++index) {
            fileList.add(new File((String)this.files.get(index)));
         }

         ZipOutputStream zipStream = null;

         try {
            zipStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipPath)));
            Iterator iterator = fileList.iterator();

            while(iterator.hasNext()) {
               File file = (File)iterator.next();
               if (file != null && file.exists()) {
                  String entryPrefix = "";
                  // A top-level folder named logs gets entries such as logs/a.txt, while a plain
                  // file is stored at the archive root under its own name.
                  if (file.isDirectory()) {
                     entryPrefix = file.getName() + File.separator;
                  }

                  FileUtils.addToZip(zipStream, file, entryPrefix);
               }
            }

            zipStream.flush();
         } catch (Exception e) {
            e.printStackTrace();
            subscriber.onError(new Throwable(e.getMessage()));
            return;
         } finally {
            if (zipStream != null) {
               try {
                  try {
                     // Closing writes the central directory, so the path is emitted only after
                     // close succeeds; a close failure is reported through onError.
                     zipStream.closeEntry();
                  } finally {
                     zipStream.close();
                  }
               } catch (IOException closeError) {
                  closeError.printStackTrace();
                  subscriber.onError(new Throwable(closeError.getMessage()));
                  return;
               }
            }

         }
      }

      subscriber.onNext(zipPath);
      subscriber.onCompleted();
   }
}
