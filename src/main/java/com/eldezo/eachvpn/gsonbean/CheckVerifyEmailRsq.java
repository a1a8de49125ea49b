package com.eldezo.eachvpn.gsonbean;

/**
 * Whether the account's email (or a purchase, as PurchaseVerifyRsq) is verified, under data.verified.
 */
public class CheckVerifyEmailRsq extends BaseBean {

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
