/*
 * Shared error callback that swallows any Throwable, so the subscription ends without reporting
 * anything.
 */
package app.account2;

import rx.functions.Action1;

final class IgnoreErrorAction implements Action1<Throwable> {

    public static final IgnoreErrorAction INSTANCE = new IgnoreErrorAction();

    @Override
    public final void call(Throwable throwable) {
    }

}
