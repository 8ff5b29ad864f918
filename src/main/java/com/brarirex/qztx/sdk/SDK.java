/*
 * Acts as a static bridge between Lua game code and a channel SDK layer (ChannelInterface). Lua
 * calls these static methods, they post work to the UI thread, and the channel's results return to
 * Lua as JSON strings through callbackScript on the GL thread. All state is static and shared.
 * setActivity must run first, setCallBack stores the Lua function handles that results go to, and
 * INIT_FLAG, set asynchronously by initSdk from onCreate, gates charge, login, logout and
 * uploadUserInfo, which do nothing before a successful init. The on* methods pass the host
 * activity's lifecycle events on to the channel layer.
 */
package com.brarirex.qztx.sdk;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.ijunhai.sdk.common.util.SdkInfo;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

import prj.chameleon.channelapi.ChannelInterface;
import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.channelapi.cbinding.AccountActionListener;
import prj.chameleon.entity.PayParam;
import prj.chameleon.entity.UserUploadParam;
import prj.chameleon.permission.api.Action;
import prj.chameleon.permission.entity.PermissionParam;
import prj.chameleon.util.PermissionUtil;

public class SDK {
    private static final String TAG = "SDK";

    //cocos2dx 中的 activity
    private static Cocos2dxActivity sActivity;

    //sdk是否初始化成功标志
    private static boolean INIT_FLAG = false;

    //登录回调 ID
    public static int LOGIN_CALLBACK = 0;
    //登出回调 ID
    public static int LOGOUT_CALLBACK = 0;
    //充值回调 ID
    public static int CHARGE_CALLBACK = 0;
    //平台 ID
    public static String PLAT_ID = "5000";
    //游戏 ID
    public static String APP_ID = "YOUR_APP_ID";
    //渠道 ID
    public static String CHANNEL_ID;
    //子渠道 ID
    public static String GAME_CHANNEL_ID;

    /**
     * Compared with the resultCode passed to the Action callbacks; any other code matches no case,
     * so checkOnePermission then sends Lua no reply at all.
     */
    private static final int REQUEST_PERMISSION_BOTH_HAS = 0; // 已经被授予权限
    private static final int REQUEST_PERMISSION_NONE_HAS = 1; // 被拒绝权限
    private static final int REQUEST_PERMISSION_PARTIAL_HAS = 2; // 有权限被拒绝

    /**
     * 回调 Lua
     *
     * @param func Lua 函数
     * @param data 返回的数据
     */
    public static void callbackScript(final int func, final String data) {
        // Every reply to Lua in this class goes through here. The call is posted to the GL thread
        // because Lua functions are called through the cocos2d-x bridge on that thread, while
        // channel callbacks arrive on other threads.
        sActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(func, data);
            }
        });
    }

    /**
     * 充值
     *
     * @param data Json 格式数据
     */
    public static void charge(final String data) {
        System.out.println("charge : " + data);
        try {
            // Before a successful init the call does nothing, and Lua never receives a
            // CHARGE_CALLBACK.
            if (INIT_FLAG) {
                sActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // optString and optInt give "" or 0 for missing keys, so
                            // {"orderId":"A1","realPayMoney":600} yields price 600, productCount 0
                            // and productId "". A malformed string throws JSONException, which the
                            // catch below only prints, and no reply is sent.
                            JSONObject obj = new JSONObject(data);

                            String orderId = obj.optString("orderId");

                            String playerId = obj.optString("roleUid");
                            String playerName = obj.optString("roleName");
                            String serverId = obj.optString("serverId");

                            String productName = obj.optString("productName");
                            // Key spellings such as productID and realPayMoney must match the Lua
                            // side exactly, because a mismatch silently becomes "" or 0.
                            String productId = obj.optString("productID");
                            String description = obj.optString("payInfo");
                            int productCount = obj.optInt("productCount");
                            int price = obj.optInt("realPayMoney");
                            String notifyUrl = obj.optString("notifyUrl");

                            //生成 PayParam 对象，设置支付信息
                            PayParam param = new PayParam();
                            param.setRealPayMoney(price);
                            param.setOrderId(orderId);
                            param.setRoleId(playerId);
                            param.setRoleName(playerName);
                            param.setServerId(serverId);
                            param.setProductID(productId);
                            param.setProductCount(productCount);
                            param.setProductName(productName);
                            param.setPayInfo(description);
                            param.setNotifyUrl(notifyUrl);

                            //调用 buy 接口
                            ChannelInterface.buy(sActivity, param, new IDispatcherCb() {
                                @Override
                                public void onFinished(int i, JSONObject jsonObject) {
                                    // Only event 0 counts as paid (resultCode 1); every other
                                    // event value sends resultCode 0.
                                    if (0 == i) {
                                        try {
                                            JSONObject obj = new JSONObject();

                                            obj.put("resultCode", 1);

                                            callbackScript(CHARGE_CALLBACK, obj.toString());
                                        } catch (Exception e) {

                                        }
                                    } else {
                                        try {
                                            JSONObject obj = new JSONObject();

                                            obj.put("resultCode", 0);
                                            callbackScript(CHARGE_CALLBACK, obj.toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a single permission and replies on the given Lua handle with resultCode 1 only for
     * REQUEST_PERMISSION_BOTH_HAS. None-granted and partial both send 0.
     */
    public static void checkOnePermission(final int callback, String permissionName) {
        //创建 List 对象
        List<PermissionParam> params = new ArrayList<>();
        //创建 PermissionParam 对象 保存需要申请的权限
        PermissionParam permissionParam = new PermissionParam();
        permissionParam.setPermission(Manifest.permission.CAMERA);
        permissionParam.setPermission(permissionName);
        params.add(permissionParam);
        PermissionUtil.requestPermissions(sActivity, params, new Action() {
            @Override
            public void onAction(int resultCode, List<PermissionParam> successPermissionParams, List<PermissionParam> failPermissionParams) {
                try {
                    JSONObject obj = new JSONObject();

                    switch (resultCode) {
                        case REQUEST_PERMISSION_BOTH_HAS:
                            obj.put("resultCode", 1);
                            callbackScript(callback, obj.toString());
                            break;
                        case REQUEST_PERMISSION_NONE_HAS:
                            obj.put("resultCode", 0);
                            callbackScript(callback, obj.toString());
                            break;
                        case REQUEST_PERMISSION_PARTIAL_HAS:
                            obj.put("resultCode", 0);
                            callbackScript(callback, obj.toString());
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 检查权限
     */
    public static void checkPemission() {
        //创建 List 对象
        List<PermissionParam> params = new ArrayList<>();
        //创建 PermissionParam 对象 保存需要申请的权限
        PermissionParam permissionParam = new PermissionParam();
        permissionParam.setPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionParam permissionParam1 = new PermissionParam();
        permissionParam1.setPermission(Manifest.permission.READ_PHONE_STATE);
        PermissionParam permissionParam2 = new PermissionParam();
        permissionParam2.setPermission(Manifest.permission.CAMERA);
        PermissionParam permissionParam3 = new PermissionParam();
        permissionParam3.setPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        PermissionParam permissionParam4 = new PermissionParam();
        permissionParam4.setPermission(Manifest.permission.RECORD_AUDIO);
        PermissionParam permissionParam5 = new PermissionParam();
        permissionParam5.setPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        PermissionParam permissionParam6 = new PermissionParam();
        permissionParam6.setPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        params.add(permissionParam);
        params.add(permissionParam1);
        params.add(permissionParam2);
        params.add(permissionParam3);
        params.add(permissionParam4);
        params.add(permissionParam5);
        params.add(permissionParam6);
        //申请权限
        PermissionUtil.requestPermissions(sActivity, params, new Action() {
            @Override
            public void onAction(int resultCode, List<PermissionParam> successPermissionParams, List<PermissionParam> failPermissionParams) {
                Log.d(TAG, "JunSDK RequestCallback resultCode == " + resultCode);
                switch (resultCode) {
                    case REQUEST_PERMISSION_BOTH_HAS:
                        Log.d(TAG, "REQUEST_PERMISSION_BOTH_HAS" + successPermissionParams.size());
                        break;
                    case REQUEST_PERMISSION_NONE_HAS:
                        Log.d(TAG, "REQUEST_PERMISSION_BOTH_HAS" + failPermissionParams.size());
                        break;
                    case REQUEST_PERMISSION_PARTIAL_HAS:
                        Log.d(TAG, "REQUEST_PERMISSION_BOTH_HAS" + successPermissionParams.size());
                        Log.d(TAG, "REQUEST_PERMISSION_BOTH_HAS" + failPermissionParams.size());
                        break;
                }
            }
        });
    }

    /**
     * 退出当前游戏
     */
    public static void exitGame() {
        try {
            // Which branch runs is decided by the event the channel reports: 25 when the channel
            // shows its own dialog, 26 when the game must show one.
            ChannelInterface.exit(sActivity, new IDispatcherCb() {
                @Override
                public void onFinished(int i, JSONObject jsonObject) {
                    switch (i) {
                        // 渠道自带退出对话框
                        case 25:
                            // A missing content field defaults to 0x21 and is treated like an
                            // explicit 0x21: no callback and no finish. Any other value sends
                            // resultCode 1 to LOGOUT_CALLBACK and then finishes the activity.
                            int iSDKExit = jsonObject.optInt("content", 0x21);
                            if (iSDKExit != 0x21) {

                                try {
                                    JSONObject obj = new JSONObject();
                                    obj.put("resultCode", 1);
                                    callbackScript(LOGOUT_CALLBACK, obj.toString());
                                } catch (Exception e) {}
                                sActivity.finish();
                            }
                            break;

                        // 由游戏弹出退出对话框
                        case 26:
                            // The Cocos2dxActivity context is used because AlertDialog needs an
                            // activity context to show.
                            AlertDialog.Builder builder = new AlertDialog.Builder(Cocos2dxActivity.getContext());
                            builder.setTitle("退出游戏");
                            builder.setMessage("是否退出游戏");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        JSONObject obj = new JSONObject();
                                        // Lua receives 886 here instead of the 1 from the
                                        // channel-dialog path, so its logout handler can tell the
                                        // two exit routes apart by value.
                                        obj.put("resultCode", 886);
                                        callbackScript(LOGOUT_CALLBACK, obj.toString());
                                    } catch (Exception e) {}
                                    // Stops the engine, then terminates the process; System.exit
                                    // follows as a last step.
                                    Cocos2dxHelper.end();
                                    Cocos2dxHelper.terminateProcess();
                                    System.exit(0);
                                }
                            });

                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    //不作操作
                                }
                            });
                            builder.create().show();
                            break;

                        default:
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取游戏 id
     * @return 游戏 ID
     */
    public static String getAppID() {
        // Returns the static constant unchanged; the channel layer is not consulted.
        System.out.println("getAppID  :  " + APP_ID);
        return APP_ID;
    }

    /**
     * 获取渠道 id
     * @return 渠道 ID
     */
    public static String getChannelID() {
        // Each call asks the channel again and overwrites the cached static field.
        CHANNEL_ID = ChannelInterface.getChannelID();
        System.out.println("CHANNEL_ID  :  " + CHANNEL_ID);
        return CHANNEL_ID;
    }

    /**
     * 获取子渠道 id
     * @return 子渠道 ID
     */
    public static String getGameChannelID() {
        GAME_CHANNEL_ID = ChannelInterface.getGameChannelId();
        System.out.println("GAME_CHANNEL_ID  :  " + GAME_CHANNEL_ID);
        return GAME_CHANNEL_ID;
    }

    /**
     * 获取游戏 app id
     * @return 游戏 app id
     */
    public static String getGameID() {
        // Comes from SdkInfo, not from APP_ID; login sends this same value to Lua as game_id.
        return SdkInfo.getInstance().getGameId();
    }

    /**
     * 获取平台 id
     * @return 平台 ID
     */
    public static String getPlatID() {
        System.out.println("PLAT_ID  :  " + PLAT_ID);
        return PLAT_ID;
    }

    /**
     * 获取 sdk 的用户信息
     */
    public static void getSdkPlayerInfo() {
        // The reply shares LOGIN_CALLBACK with login, so Lua must use resultCode 10000 to tell it
        // apart from login's 1 or 0.
        System.out.println("getSdkPlayerInfo");
        try {
            sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ChannelInterface.getPlayerInfo(sActivity, new IDispatcherCb() {
                        @Override
                        public void onFinished(int i, JSONObject jsonObject) {
                            try {
                                System.out.println(jsonObject.toString());
                                // Rebuilt from its string so that the added keys go into a new
                                // object and the channel's own object is left unchanged; retCode
                                // carries the channel event.
                                JSONObject obj = new JSONObject(jsonObject.toString());
                                obj.put("retCode", i);
                                obj.put("resultCode", 10000);
                                callbackScript(LOGIN_CALLBACK, obj.toString());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * sdk 初始化方法
     * @param callback 回调 ID
     */
    public static void init(final int callback) {
        // Never contacts the channel and leaves INIT_FLAG unchanged: it reports success and
        // "target26" to the given Lua handle right away. The real channel init happens in initSdk.
        try {
            // 在主线程中使用
            sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject obj = new JSONObject();

                        obj.put("resultCode", 1);
                        obj.put("sdkVersionInfo", "target26");

                        callbackScript(callback, obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 游戏初始化，调用 init 方法
     */
    public static void initSdk() {
        try {
            sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Asynchronous: INIT_FLAG is set only when this callback fires, so calls to
                    // login or charge before then are dropped.
                    ChannelInterface.init(sActivity, true, new IDispatcherCb() {

                        @Override
                        public void onFinished(int event, JSONObject jsonObject) {
                            if (event == 0) {
                                INIT_FLAG = true;
                            } else {
                                INIT_FLAG = false;
                                // The failure is shown to the user only as a toast; no result goes
                                // to Lua.
                                Toast.makeText(sActivity, "初始化失败，请重新启动游戏。", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登入
     */
    public static void login() {
        try {
            if (INIT_FLAG) {
                // 在主线程中使用
                sActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ChannelInterface.login(sActivity, new IDispatcherCb() {
                            @Override
                            public void onFinished(int event, JSONObject jsonObject) {
                                // event 为 0 表示登录成功
                                try {
                                    if (event == 0) {
                                        System.out.println("login success" + jsonObject.toString());

                                        JSONObject obj = new JSONObject();

                                        obj.put("resultCode", 1);
                                        // get throws if uid, user_name, session_id or others is
                                        // missing, and the cast fails if a value is not a String.
                                        // The empty catch then drops the reply, so Lua gets
                                        // neither success nor failure.
                                        obj.put("uid", (String) jsonObject.get("uid"));
                                        obj.put("user_name", (String) jsonObject.get("user_name"));
                                        obj.put("session_id", (String) jsonObject.get("session_id"));
                                        // Channel IDs are read fresh from the channel here, not
                                        // taken from the cached static fields.
                                        obj.put("channel_id", ChannelInterface.getChannelID());
                                        obj.put("game_channel_id", ChannelInterface.getGameChannelId());
                                        obj.put("game_id", SdkInfo.getInstance().getGameId());
                                        obj.put("others", (String) jsonObject.get("others"));

                                        callbackScript(LOGIN_CALLBACK, obj.toString());

                                    } else {
                                        JSONObject obj = new JSONObject();
                                        obj.put("resultCode", 0);

                                        callbackScript(LOGIN_CALLBACK, obj.toString());
                                    }
                                } catch (Exception e) {

                                }
                            }
                        }, new AccountActionListener() {

                            // A logout started by the channel reports resultCode 1 on
                            // LOGOUT_CALLBACK, the same payload a successful logout() sends.
                            @Override
                            public void onAccountLogout() {
                                try {
                                    JSONObject obj = new JSONObject();
                                    obj.put("resultCode", 1);
                                    callbackScript(SDK.LOGOUT_CALLBACK, obj.toString());

                                } catch (Exception e) {

                                }
                            }
                        });
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将登录验证结果交给 sdk
     * @param data 返回的数据
     */
    public static void loginRsp(final String data) {
        try {
            // 在主线程中使用
            sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Passes the data string to the channel unchanged; this class does not inspect
                    // it.
                    ChannelInterface.onLoginRsp(data);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登出接口，调用 logout 方法
     */
    public static void logout() {
        System.out.println("logout : ");
        try {
            if (INIT_FLAG) {
                sActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ChannelInterface.logout(sActivity, new IDispatcherCb() {
                            @Override
                            public void onFinished(int event, JSONObject jsonObject) {
                                System.out.println("logout : " + event);
                                // Only event 22 counts as a successful logout; every other event
                                // sends resultCode 0.
                                if (22 == event) {
                                    try {
                                        JSONObject obj = new JSONObject();
                                        obj.put("resultCode", 1);

                                        callbackScript(LOGOUT_CALLBACK, obj.toString());

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        JSONObject obj = new JSONObject();
                                        obj.put("resultCode", 0);

                                        callbackScript(LOGOUT_CALLBACK, obj.toString());

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收 activity 反馈消息
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 数据
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Each forwarder below wraps its channel call so that an exception is printed instead
            // of reaching the host activity's lifecycle method.
            ChannelInterface.onActivityResult(sActivity, requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        try {
            ChannelInterface.onConfigurationChanged(sActivity, newConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other forwarders this one has no try block, so a channel exception reaches the
     * caller. setActivity must run before it, because initSdk is also started from here.
     */
    public static void onCreate() {
        ChannelInterface.onCreate(sActivity);
        SDK.initSdk();
    }

    public static void onDestroy() {
        try {
            ChannelInterface.onDestroy(sActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onNewIntent(Intent intent) {
        try {
            ChannelInterface.onNewIntent(sActivity, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPause() {
        try {
            ChannelInterface.onPause(sActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            // Passes results on to the channel layer only; PermissionChecker's handler is a
            // separate method that the host must call itself.
            ChannelInterface.onRequestPermissionsResult(sActivity, requestCode, permissions, grantResults);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onRestart() {
        try {
            ChannelInterface.onRestart(sActivity);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onResume() {
        try {
            ChannelInterface.onResume(sActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onSaveInstanceState(Bundle outState) {
        try {
            ChannelInterface.onSaveInstanceState(sActivity, outState);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onStart() {
        try {
            ChannelInterface.onStart(sActivity);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onStop() {
        try {
            ChannelInterface.onStop(sActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        try {
            ChannelInterface.onWindowFocusChanged(sActivity, hasFocus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开 sdk 用户中心
     */
    public static void openSdkUserCenter() {
        System.out.println("openSdkUserCenter");
        try {
            sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the four listed names open the user center; "" and any other value do
                    // nothing, and the open result is ignored.
                    String userCenter = ChannelInterface.hasUserCenter();
                    System.out.println("userCenter = " + userCenter);
                    switch (userCenter) {
                        case "ysdk":
                        case "oppo":
                        case "9377juhe":
                        case "vivo":
                            ChannelInterface.openUserCenter(sActivity, new IDispatcherCb() {
                                @Override
                                public void onFinished(int i, JSONObject jsonObject) {

                                }
                            });
                            break;
                        case "":
                            break;
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取 activity
     * @param activity 赋值到本地变量
     */
    public static void setActivity(Cocos2dxActivity activity) {
        // Must be called before any other method in this class, because all of them use this
        // activity.
        sActivity = activity;
    }

    /**
     * lua 回调函数赋值
     * @param login 登录
     * @param logout 登出
     * @param charge 充值
     */
    public static void setCallBack(int login, int logout, int charge) {
        // Replaces all three handles at once; later replies go only to the new handles.
        LOGIN_CALLBACK = login;
        LOGOUT_CALLBACK = logout;
        CHARGE_CALLBACK = charge;
    }

    /**
     * 上传消费信息
     * @param data 支付的数据
     */
    public static void uploadConsumeInfo(final String data) {
        // Only logs the data; nothing is sent to the channel.
        System.out.println("uploadConsumeInfo : " + data);
    }

    /**
     * 上传用户数据
     * @param data 数据
     */
    public static void uploadUserInfo(final String data) {
        System.out.println("uploadUserInfo : " + data);
        try {
            // Skipped entirely before a successful init, so earlier role reports are lost.
            if (INIT_FLAG) {
                sActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Missing keys become 0 or "", and a malformed string is only printed,
                            // with no upload.
                            JSONObject obj = new JSONObject(data);

                            int type = obj.optInt("type");
                            String server_id = obj.optString("server_id");
                            String server_name = obj.optString("server_name");
                            String role_id = obj.optString("role_id");
                            String role_name = obj.optString("role_name");
                            int role_level = obj.optInt("role_level");
                            int role_vip = obj.optInt("role_vip");
                            int role_diamond = obj.optInt("role_diamond");
                            String role_guild = obj.optString("role_guild");
                            int create_time = obj.optInt("create_time");
                            int update_time = obj.optInt("update_time");

                            UserUploadParam param = new UserUploadParam();
                            param.setServerId(server_id);
                            param.setServerName(server_name);
                            param.setRoleId(role_id);
                            param.setRoleName(role_name);
                            param.setRoleLevel(role_level);
                            param.setPartyName(role_guild);
                            param.setVipLevel(role_vip);
                            param.setBalance(role_diamond);
                            // Career level is always sent as 0, whatever the data contains.
                            param.setCareer_level(0);
                            param.setRoleCreateTime(create_time);
                            param.setRoleUpdateTime(update_time);
                            // The Lua type value is passed on unchanged as the channel action
                            // type.
                            param.setActionType(type);

                            ChannelInterface.uploadUserData(sActivity, param);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
