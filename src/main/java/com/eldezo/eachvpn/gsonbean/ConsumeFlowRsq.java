package com.eldezo.eachvpn.gsonbean;

/**
 * Result of turning a consumed purchase into traffic: data.result and the updated data.user.
 */
public class ConsumeFlowRsq extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private boolean result;
        private User user;

        public boolean isResult() {
            return result;
        }

        public User getUser() {
            return user;
        }
    }
}
