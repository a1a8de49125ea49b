/*
 * Success handler for the product-list request. It hides progress unless an unfinished order is
 * being resumed and parses the reply with Gson. On code 0 it shows the products. Otherwise, when
 * retry is set, it schedules a reload after 300 ms, and when it is not, it shows the failure
 * state.
 */
package app.account2;

import com.eldezo.eachvpn.gsonbean.ProductInfoRsq;
import com.google.gson.Gson;

class ProductInfoAction implements rx.functions.Action1 {
    final GooglePayPresenter presenter;
    final boolean retry;

    ProductInfoAction(GooglePayPresenter presenter, boolean retry) {
        this.presenter = presenter;
        this.retry = retry;
    }

    @Override
    public void call(Object obj) {
        if (!presenter.isUnfinishedOrder) {
            presenter.getView().hideProgress();
        }
        Gson gson = new Gson();
        ProductInfoRsq productInfoRsq = gson.fromJson(obj.toString(), ProductInfoRsq.class);
        if (productInfoRsq.getCode() == 0) {
            //注册一个自定义商品信息
            ProductInfoRsq.DataBean.ProductsBean productsBean = new ProductInfoRsq.DataBean.ProductsBean();
            // The extra entry has a null product and is appended last, so the view receives one
            // more item than the server sent.
            productsBean.setProduct(null);
            productInfoRsq.getData().getProducts().add(productsBean);
            presenter.getView().showProductInfo(productInfoRsq);
        } else {
            if (retry) {
                // The delayed RetryRunnable calls loadProductDetail(false).
                presenter.handler.postDelayed(new RetryRunnable(this), 300);
            } else {
                presenter.getView().showProductInfoFailed();
            }
        }
    }
}
