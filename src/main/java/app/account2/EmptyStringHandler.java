/*
 * A shared callback that ignores every string it gets, for subscriptions whose value is not
 * needed.
 */
package app.account2;

import rx.functions.Action1;

final class EmptyStringHandler implements Action1<String> {
    public static final EmptyStringHandler INSTANCE = new EmptyStringHandler();

    @Override
    public final void call(String str) {
    }
}
