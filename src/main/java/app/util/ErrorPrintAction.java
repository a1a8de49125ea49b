/*
 * Default error handler for AsyncUtils that prints the throwable's stack trace.
 */
package app.util;

import rx.functions.Action1;

final class ErrorPrintAction implements Action1<Throwable> {
   @Override
   public void call(Throwable error) {
      error.printStackTrace();
   }
}
