/*
 * A shared error callback that drops any Throwable, giving a subscription an error handler that
 * does nothing.
 */
package app.account2;

import rx.functions.Action1;

final class EmptyErrorHandler implements Action1<Throwable> {
    public static final EmptyErrorHandler INSTANCE = new EmptyErrorHandler();

    @Override
    public final void call(Throwable th) {
    }
}
