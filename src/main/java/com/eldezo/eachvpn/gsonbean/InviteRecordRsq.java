/*
 * Holds one parsed invite-record response, read only through getters; there are no setters, so the
 * private fields can only be filled by writing them directly, and any that are never set stay at
 * the Java defaults (null for data and invitees, 0 for sum, id and timestamp).
 */
package com.eldezo.eachvpn.gsonbean;

import java.util.List;

/**
 * One page of invite records: data.sum and the invitees, timestamps in seconds.
 */
public class InviteRecordRsq extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * A plain int, so a response without a sum reads as 0 rather than failing.
         */
        private int sum;
        /**
         * May be null when the response carries no invitee list, so callers must check it before
         * iterating.
         */
        private List<InviteesBean> invitees;

        public int getSum() {
            return sum;
        }

        public List<InviteesBean> getInvitees() {
            return invitees;
        }

        public static class InviteesBean {

            private int id;
            private String username;
            private long timestamp;

            public int getId() {
                return id;
            }

            public String getUsername() {
                return username;
            }

            public long getTimestamp() {
                return timestamp;
            }
        }
    }
}
