package com.eldezo.eachvpn.gsonbean;

/**
 * Whether this device has already been invited, under data.invited.
 */
public class HasInviteRsq extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private boolean invited;

        public boolean isInvited() {
            return invited;
        }
    }
}
