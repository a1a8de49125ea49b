package com.eldezo.eachvpn.gsonbean;

/**
 * The user's own invite code, under data.code.
 */
public class InviteCodeRsq extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String code;

        public String getCode() {
            return code;
        }
    }
}
