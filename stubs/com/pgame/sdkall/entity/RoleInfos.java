/*
 * Stand-in for the Qianyou SDK's role data, read back whole by toString.
 */
package com.pgame.sdkall.entity;

public class RoleInfos {
    private int infoType;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String createRoleTime;
    private String roleUpLevelTime;
    private String balance;
    private String partyName;

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setCreateRoleTime(String createRoleTime) {
        this.createRoleTime = createRoleTime;
    }

    public void setRoleUpLevelTime(String roleUpLevelTime) {
        this.roleUpLevelTime = roleUpLevelTime;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    @Override
    public String toString() {
        return "RoleInfos{infoType=" + infoType
                + ", roleId=" + roleId
                + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel
                + ", serverId=" + serverId
                + ", serverName=" + serverName
                + ", createRoleTime=" + createRoleTime
                + ", roleUpLevelTime=" + roleUpLevelTime
                + ", balance=" + balance
                + ", partyName=" + partyName + "}";
    }
}
