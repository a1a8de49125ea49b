package com.eldezo.eachvpn.gsonbean;

/**
 * Server check of a Google Play purchase, under data.verified.
 */
public class PurchaseVerifyRsq extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private boolean verified;

        public boolean isVerified() {
            return verified;
        }

        public String toString() {
            return "DataBean(verified=" + verified + ")";
        }
    }
}
