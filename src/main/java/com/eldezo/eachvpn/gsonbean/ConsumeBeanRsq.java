/*
 * Describes a response made of a result code, an error text and a data block. The data block holds
 * a date, an end flag and a list of monthly groups. Each group has a coins figure and a list of
 * entries carrying coin, date_in_day and flow values.
 */
package com.eldezo.eachvpn.gsonbean;

import java.util.List;

public class ConsumeBeanRsq{

    private int code;
    /**
     * data and the nested lists stay null when absent. An absent code reads as 0, the same as
     * ResponseCodes.CodeSuccess.
     */
    private DataBean data;
    /**
     * error is independent of code in this class; nothing here ties a non-zero code to a non-null
     * error.
     */
    private String error;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getError() {
        return error;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setError(String error) {
        this.error = error;
    }

    /**
     * DataBean and its nested classes are static, so they can be built without an enclosing
     * ConsumeBeanRsq instance.
     */
    public static class DataBean {

        private String date;
        /**
         * end is a primitive boolean, so an absent value reads as false.
         */
        private boolean end;
        private List<FlowsBean> flows;

        public String getDate() {
            return date;
        }

        public List<FlowsBean> getFlows() {
            return flows;
        }

        public boolean isEnd() {
            return end;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setEnd(boolean end) {
            this.end = end;
        }

        public void setFlows(List<FlowsBean> flows) {
            this.flows = flows;
        }

        public static class FlowsBean {

            /**
             * coins is a primitive int, so an absent value reads as 0 and cannot be told apart
             * from a real zero.
             */
            private int coins;
            private List<FlowBean> flow;
            private String month;

            public int getCoins() {
                return coins;
            }

            public List<FlowBean> getFlow() {
                return flow;
            }

            public String getMonth() {
                return month;
            }

            public void setCoins(int coins) {
                this.coins = coins;
            }

            public void setFlow(List<FlowBean> flow) {
                this.flow = flow;
            }

            public void setMonth(String month) {
                this.month = month;
            }

            public static class FlowBean {

                private int coin;
                /**
                 * date_in_day is a String with no format enforced here; unlike coin and flow, it
                 * stays null when absent.
                 */
                private String date_in_day;
                private int flow;

                public int getCoin() {
                    return coin;
                }

                public String getDate_in_day() {
                    return date_in_day;
                }

                public int getFlow() {
                    return flow;
                }

                public void setCoin(int coin) {
                    this.coin = coin;
                }

                public void setDate_in_day(String date_in_day) {
                    this.date_in_day = date_in_day;
                }

                public void setFlow(int flow) {
                    this.flow = flow;
                }
            }
        }
    }
}
