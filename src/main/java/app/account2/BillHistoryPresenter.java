package app.account2;

import com.eldezo.eachvpn.mvp.BasePresenter;
import c.a.a.view.ProxyView;

/**
 * Presenter bound to ProxyView, adding nothing to BasePresenter.
 */
public class BillHistoryPresenter extends BasePresenter<ProxyView> {
}
