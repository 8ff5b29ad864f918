/*
 * Collects game and device identifiers for a device activation report, signs them, and lays them
 * out as request parameters. The constructor reads every value from ConfigUtil, DevicesUtil and
 * CSUniqueIDUtil and computes the sign as its last step. buildParams then only copies the stored
 * fields into a fresh map, so repeated calls carry the same sign and time.
 */
package com.cs.master.entity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cs.master.utils.CSUniqueIDUtil;
import com.cs.master.utils.ConfigUtil;
import com.cs.master.utils.DevicesUtil;
import com.cs.master.utils.MD5;

import java.util.HashMap;
import java.util.Map;

/**
 *       激活设备信息
 */
public class CSMasterActivationInfo {

    /**
     * Prepended to the signed string in buildSign and never sent in the parameters.
     */
    private final String key = "YOUR_SIGN_KEY";// 秘钥
    private String gameId;           // 游戏标识
    private String channelId;        // 渠道ID
    private String netWorkState;     // 网络环境
    private String device;           // 设备类型
    private String deviceId;         // 设备ID
    private String carrierType;      // 运营商类型
    private String osVersion;        // 手机操作系统
    private String platform = "3";
    private String signTime;         // 当前时间毫秒数(取前十位)
    private String sign;             // 签名
    private String device_brand;     // 设备品牌
    private String deviceDisplay;       // 设备分辨率
    private Context context;

    public CSMasterActivationInfo(Context context, String channel) {
        this.gameId = ConfigUtil.getAppgameAppId(context);
        this.context = context;
        this.channelId = ConfigUtil.getChannelId(context);
        this.device = DevicesUtil.getPhoneModel();
        this.device_brand = DevicesUtil.getBrand();
        this.deviceDisplay = DevicesUtil.getDisplay(context);
        // Codes 1, 2 and 3 map to the three carrier names; any other code matches no case, so
        // carrierType stays null and buildParams sends null under device_carrier.
        switch (DevicesUtil.getCarrierType(context)) {
            case 1:
                this.carrierType = "移动";
                break;
            case 2:
                this.carrierType = "联通";
                break;
            case 3:
                this.carrierType = "电信";
                break;
        }
        this.netWorkState = DevicesUtil.buildNetworkState(context);
        // The IMEI is preferred; an empty result or any exception while reading it falls back to
        // CSUniqueIDUtil, so both paths fill deviceId.
        try {
            this.deviceId = DevicesUtil.getIMEI(context);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = CSUniqueIDUtil.getUniqueId(context);
            }
        } catch (Exception e) {
            deviceId = CSUniqueIDUtil.getUniqueId(context);
        }
        this.osVersion = DevicesUtil.getSysVersion();
        // Keeps the first ten characters of the millisecond clock; for a 13-digit millisecond
        // count this drops the last three digits, leaving whole seconds.
        this.signTime = (System.currentTimeMillis() + "").substring(0, 10);
        // Must stay last, because buildSign reads gameId, deviceId, channelId and signTime, which
        // must all be assigned first.
        this.sign = buildSign();
    }

    /**
     * Each call builds a new map. The islogin key is present with "1" only when islogin is true
     * and absent otherwise, and time carries the same signTime string that went into sign.
     */
    public Map<String, Object> buildParams(boolean islogin) {
        Map<String, Object> params = new HashMap<>();
        params.put("game", gameId);
        params.put("device_model", device);
        params.put("sign", sign);
        params.put("do", "device_data");
        params.put("device_carrier", carrierType);
        params.put("device_os", osVersion);
        params.put("platform", platform);
        params.put("device_imei", deviceId);
        params.put("device_brand", device_brand);
        params.put("device_resolution", deviceDisplay);
        params.put("time", signTime);
        params.put("device_network", netWorkState);
        params.put("union", "1");
        params.put("referer", channelId);
        params.put("ad_param", "");
        if (islogin) {
            params.put("islogin", "1");
        }
        return params;
    }

    private String buildSign() {



        Log.e("tag","签名：gameId=" + gameId + ",deviceId=" + deviceId + "," +
                "channelId=" + channelId + ",signTime=" + signTime);



        // MD5 of a plain concatenation with no separators, in this fixed order: key, gameId,
        // deviceId, channelId, signTime.
        return MD5.getMD5(key + gameId + deviceId + channelId + signTime);
    }


}
