/*
 * Deletes a named file from the log directory when subscribed, then emits that name and completes,
 * even when the file did not exist or deletion failed.
 */
package app.util;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

final class FileDeleter implements Observable.OnSubscribe<String> {
   final String fileName;

   FileDeleter(String fileName) {
      this.fileName = fileName;
   }

   @Override
   public void call(Subscriber<? super String> subscriber) {
      File file = new File(FileUtils.getLogDirectory().getAbsolutePath() + "/" + this.fileName);
      if (file.exists()) {
         file.delete();
      }

      subscriber.onNext(this.fileName);
      subscriber.onCompleted();
   }
}
