/*
 * Holds the parsed product list as nested beans read through getters; a field left unset stays
 * null, or 0 for coin, so data, products and product all need null checks before use.
 */
package com.eldezo.eachvpn.gsonbean;

import java.util.List;

/**
 * Google Play products on sale: data.products, each a coin amount and its ProductData.
 */
public class ProductInfoRsq extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ProductsBean> products;

        public List<ProductsBean> getProducts() {
            return products;
        }

        public static class ProductsBean {

            private int coin;
            private ProductData product;

            public int getCoin() {
                return coin;
            }

            public ProductData getProduct() {
                return product;
            }

            /**
             * The only setter in these beans, so a product's ProductData can be replaced after
             * parsing while everything else stays as it was read.
             */
            public void setProduct(ProductData product) {
                this.product = product;
            }
        }
    }
}
