package com.eldezo.eachvpn.gsonbean;

/**
 * Number of new successful invites to tell the user about, under data.inform.
 */
public class InviteCountRsq extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int inform;

        public int getInform() {
            return inform;
        }
    }
}
