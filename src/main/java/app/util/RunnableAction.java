/*
 * Rx action that runs each emitted Runnable on the thread delivering it.
 */
package app.util;

import rx.functions.Action1;

final class RunnableAction implements Action1<Runnable> {
   @Override
   public void call(Runnable runnable) {
      runnable.run();
   }
}
