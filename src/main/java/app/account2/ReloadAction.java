package app.account2;

/**
 * Re-runs the owner's init on each emission and ignores the emitted value.
 */
final class ReloadAction<T> implements rx.functions.Action1<Object> {

    final HomePagePresenter owner;

    ReloadAction(HomePagePresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void call(Object obj) {
        owner.init();
    }
}
