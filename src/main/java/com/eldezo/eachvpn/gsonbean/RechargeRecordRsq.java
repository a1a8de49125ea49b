/*
 * Describes a response made of a result code, an error text and a data block. The data block holds
 * a date, an end flag and recharges grouped by month. Each group has a coins figure and a list of
 * entries with coin, goodId, id and timestamp.
 */
package com.eldezo.eachvpn.gsonbean;

import java.util.List;

public class RechargeRecordRsq{

    /**
     * An absent code reads as 0, the same as ResponseCodes.CodeSuccess. data and the lists stay null
     * when absent.
     */
    private int code;
    private DataBean data;
    /**
     * error is independent of code here; nothing in this class ties a non-zero code to a non-null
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

    public static class DataBean {

        private String date;
        /**
         * end is a primitive boolean, so it reads as false when absent.
         */
        private boolean end;
        /**
         * DataBean.recharges holds monthly groups and RechargesBeanX.recharges holds the entries
         * within one month, yet both share the same name.
         */
        private List<RechargesBeanX> recharges;

        public String getDate() {
            return date;
        }

        public List<RechargesBeanX> getRecharges() {
            return recharges;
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

        public void setRecharges(List<RechargesBeanX> recharges) {
            this.recharges = recharges;
        }

        public static class RechargesBeanX {

            /**
             * coins is a primitive int, so an absent value reads as 0, the same as a real zero;
             * month and recharges stay null.
             */
            private int coins;
            private String month;
            private List<RechargesBean> recharges;

            public int getCoins() {
                return coins;
            }

            public String getMonth() {
                return month;
            }

            public List<RechargesBean> getRecharges() {
                return recharges;
            }

            public void setCoins(int coins) {
                this.coins = coins;
            }

            public void setMonth(String month) {
                this.month = month;
            }

            public void setRecharges(List<RechargesBean> recharges) {
                this.recharges = recharges;
            }

            public static class RechargesBean {

                private int coin;
                /**
                 * goodId is camel-cased here, unlike good_id in GiftInfoRsq, so the two entry
                 * classes share neither field nor accessor names.
                 */
                private int goodId;
                private int id;
                /**
                 * timestamp is an int, so it cannot exceed 2147483647.
                 */
                private int timestamp;

                public int getCoin() {
                    return coin;
                }

                public int getGoodId() {
                    return goodId;
                }

                public int getId() {
                    return id;
                }

                public int getTimestamp() {
                    return timestamp;
                }

                public void setCoin(int coin) {
                    this.coin = coin;
                }

                public void setGoodId(int goodId) {
                    this.goodId = goodId;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setTimestamp(int timestamp) {
                    this.timestamp = timestamp;
                }
            }
        }
    }

}
