/*
 * Stand-in for the Qianyou SDK's sign-in result.
 */
package com.pgame.sdkall.entity;

public class CallbackInfo {
    public String userId;
    public String platfromId;
    public String timestamp;
    public String sign;
}
