/*
 * Stand-in for the CSMaster platform's signed-in user.
 */
package com.cs.master.entity.user;

public class CSMasterGotUserInfo {
    private final String userId;
    private final String channel;

    public CSMasterGotUserInfo(String userId, String channel) {
        this.userId = userId;
        this.channel = channel;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "CSMasterGotUserInfo{userId=" + userId + ", channel=" + channel + "}";
    }
}
