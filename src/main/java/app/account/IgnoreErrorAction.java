/*
 * Shared no-op handler for throwables: any error handed to it is dropped, without logging or
 * rethrowing.
 */
package app.account;

import rx.functions.Action1;

final class IgnoreErrorAction implements Action1<Throwable> {
    public static final IgnoreErrorAction INSTANCE = new IgnoreErrorAction();

    IgnoreErrorAction() {
    }

    @Override
    public final void call(Throwable th) {
        // errors are intentionally ignored
    }
}
