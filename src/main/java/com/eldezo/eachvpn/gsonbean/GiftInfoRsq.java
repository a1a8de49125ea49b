/*
 * Describes a response made of a result code, an error text and a data block. The data block holds
 * a date, an end flag and gifts grouped by month. Each group has a coins figure and a list of
 * entries with coin, good_id, id and timestamp.
 */
package com.eldezo.eachvpn.gsonbean;

import java.util.List;

public class GiftInfoRsq{

    /**
     * An absent code reads as 0, the same as ResponseCodes.CodeSuccess. data stays null when absent.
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
         * Both DataBean and GiftsBeanX have a field named gifts: the first holds monthly groups,
         * the second holds the entries within one month.
         */
        private List<GiftsBeanX> gifts;

        public String getDate() {
            return date;
        }

        public List<GiftsBeanX> getGifts() {
            return gifts;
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

        public void setGifts(List<GiftsBeanX> gifts) {
            this.gifts = gifts;
        }

        public static class GiftsBeanX {

            /**
             * coins is a primitive int, so an absent value reads as 0, the same as a real zero;
             * gifts and month stay null.
             */
            private int coins;
            private List<GiftsBean> gifts;
            private String month;

            public int getCoins() {
                return coins;
            }

            public List<GiftsBean> getGifts() {
                return gifts;
            }

            public String getMonth() {
                return month;
            }

            public void setCoins(int coins) {
                this.coins = coins;
            }

            public void setGifts(List<GiftsBean> gifts) {
                this.gifts = gifts;
            }

            public void setMonth(String month) {
                this.month = month;
            }

            public static class GiftsBean {

                private int coin;
                /**
                 * good_id is spelled with an underscore here, while the matching field in
                 * RechargeRecordRsq is goodId, and the accessors follow each spelling.
                 */
                private int good_id;
                private int id;
                /**
                 * timestamp is an int, so it cannot exceed 2147483647.
                 */
                private int timestamp;

                public int getCoin() {
                    return coin;
                }

                public int getGood_id() {
                    return good_id;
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

                public void setGood_id(int good_id) {
                    this.good_id = good_id;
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
