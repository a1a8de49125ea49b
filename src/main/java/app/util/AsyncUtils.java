/*
 * Schedules a Runnable onto an RxJava scheduler by emitting it once and running it on delivery,
 * with errors printed by default or passed to a given handler; also unsubscribes a Subscription
 * that is still active.
 */
package app.util;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AsyncUtils {
   // Runs the task on the Android main thread
   public static void runAsync(Runnable task) {
      runOn(AndroidSchedulers.mainThread(), task);
   }

   public static void runOn(Scheduler scheduler, Runnable task) {
      runOnWithErrorAction(scheduler, task, new ErrorPrintAction());
   }

   public static void runOnWithErrorAction(Scheduler scheduler, Runnable task, Action1<Throwable> onError) {
      // just emits the task once and observeOn moves that delivery onto the scheduler, where
      // RunnableAction calls run.
      Observable.just(task).observeOn(scheduler).subscribe(new RunnableAction(), onError);
   }

   public static void unsubscribeQuietly(Subscription subscription) {
      if (subscription != null && !subscription.isUnsubscribed()) {
         subscription.unsubscribe();
      }

   }
}
