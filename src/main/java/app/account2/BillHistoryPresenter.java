package app.account2;

import com.eldezo.eachvpn.mvp.BasePresenter;
import c.a.a.view.BillHistoryView;

/**
 * Presenter bound to BillHistoryView, adding nothing to BasePresenter.
 */
public class BillHistoryPresenter extends BasePresenter<BillHistoryView> {
}
