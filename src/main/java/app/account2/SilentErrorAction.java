/*
 * Shared error callback with an empty body: any Throwable is dropped and the subscription simply
 * ends.
 */
package app.account2;

import rx.functions.Action1;

final class SilentErrorAction implements Action1<Throwable> {

    public static final SilentErrorAction INSTANCE = new SilentErrorAction();

    @Override
    public final void call(Throwable throwable) {
    }

}
