package c.a.a.view;

import com.eldezo.eachvpn.gsonbean.ProductInfoRsq;
import com.eldezo.eachvpn.mvp.MvpView;

/**
 * View for product info, balance and flow balance; both balances arrive as long values.
 */
public interface ProductView extends MvpView {

    void showProductInfo(ProductInfoRsq result);
    void showBalance(long balance);
    void showPurchaseResult();
    void showFlowBalance(long flowBalance);

}
