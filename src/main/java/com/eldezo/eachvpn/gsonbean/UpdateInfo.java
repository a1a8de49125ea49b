/*
 * Describes update information as an error text plus a data block with a version string, a basic
 * version, a link, an md5 value and a force flag. Unlike the other response beans, it has no code
 * field.
 */
package com.eldezo.eachvpn.gsonbean;

public class UpdateInfo {
    /**
     * FORCE and UN_FORCE are the values to compare with DataBean.getForce().
     */
    public final static int FORCE=1;
    public final static int UN_FORCE=0;

    private DataBean data;
    private String error;

    public DataBean getData() {
        return data;
    }

    public String getError() {
        return error;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setError(String error) {
        this.error = error;
    }

    public static class DataBean {

        private String basic_version;
        /**
         * force is a primitive int, so an absent value reads as 0, which equals UN_FORCE; any
         * value other than 0 or 1 matches neither constant.
         */
        private int force;
        private String link;
        private String md5;
        private String version;

        public String getBasic_version() {
            return basic_version;
        }

        public int getForce() {
            return force;
        }

        public String getLink() {
            return link;
        }

        public String getMd5() {
            return md5;
        }

        public String getVersion() {
            return version;
        }

        public void setBasic_version(String basic_version) {
            this.basic_version = basic_version;
        }

        public void setForce(int force) {
            this.force = force;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
