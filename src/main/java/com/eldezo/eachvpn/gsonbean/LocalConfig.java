/*
 * Holds locally stored settings with non-null defaults: lastLoginTime and inviteCode start empty,
 * and the first-entry flag starts true.
 */
package com.eldezo.eachvpn.gsonbean;

public class LocalConfig {
    private String lastLoginTime ="";
    /**
     * The flag is a boxed Boolean, so the setter accepts null, and unboxing the getter's result
     * would then throw NullPointerException.
     */
    private Boolean isFirstEnterInviteRecordPage=true;
    private String inviteCode="";

    public Boolean getFirstEnterInviteRecordPage() {
        return isFirstEnterInviteRecordPage;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setFirstEnterInviteRecordPage(Boolean firstEnterInviteRecordPage) {
        isFirstEnterInviteRecordPage = firstEnterInviteRecordPage;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }
}
