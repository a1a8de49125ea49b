package c.a.a.view;

import com.eldezo.eachvpn.gsonbean.ProductInfoRsq;
import com.eldezo.eachvpn.mvp.MvpView;

/**
 * View for product info and balance; the balance arrives as a long value.
 */
public interface ProductView extends MvpView {

    void showProductInfo(ProductInfoRsq result);
    void showBalance(long balance);
    void showProductInfoFailed();

}
