/*
 * Stand-in for the Qianyou SDK's payment, read back whole by toString.
 */
package com.pgame.sdkall.entity;

public class QYPayInfo {
    private String cpOrderId;
    private int money;
    private String noticeUrl;
    private String callBackStr;
    private String gameGold;
    private int moreCharge;
    private int payType;
    private String productName;
    private int rate;
    private String roleId;
    private String roleName;
    private String exStr;

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public void setCallBackStr(String callBackStr) {
        this.callBackStr = callBackStr;
    }

    public void setGameGold(String gameGold) {
        this.gameGold = gameGold;
    }

    public void setMoreCharge(int moreCharge) {
        this.moreCharge = moreCharge;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setExStr(String exStr) {
        this.exStr = exStr;
    }

    @Override
    public String toString() {
        return "QYPayInfo{cpOrderId=" + cpOrderId
                + ", money=" + money
                + ", noticeUrl=" + noticeUrl
                + ", callBackStr=" + callBackStr
                + ", gameGold=" + gameGold
                + ", moreCharge=" + moreCharge
                + ", payType=" + payType
                + ", productName=" + productName
                + ", rate=" + rate
                + ", roleId=" + roleId
                + ", roleName=" + roleName
                + ", exStr=" + exStr + "}";
    }
}
