/*
 * Connects the Mi game platform's login and payment flows to the host SDK's MultiSDKInterface
 * contract. The constructor initialises MiCommplatform from ConfigInfo. login opens the Mi login
 * UI and turns its result code into a message for handler; a successful session then goes through
 * onGotUserInfoByToken to a server activation request before loginListener is told. pay first gets
 * an order number from the game server through GotPayOrderTask, then starts miUniPay with it, and
 * payHandler reports the result to payListener. submitRoleData fills mBundle, which a later
 * payment reuses as extra info, and each call replaces the stored context, listeners and progress
 * dialog.
 */
package cn.welleno.sdk.multisdk.mi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import cn.welleno.api.Contants;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.SdkUserInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKDataInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.task.GotPayOrderTask;
import cn.welleno.sdk.common.task.UserInfoListener;
import cn.welleno.sdk.common.task.UserInfoTask;
import cn.welleno.sdk.gosdk.dialog.ShowLogoutDialog;
import cn.welleno.sdk.gosdk.task.PayInfoListener;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.gosdk.util.ProgressUtil;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

/**
 * One instance holds the state of one login and one payment at a time, because a new call replaces
 * the listener and context that callbacks from an earlier call will use.
 */
public class MIGame implements MultiSDKDataInterface, MultiSDKInterface{


    private static final String TAG = "GameSDK_MI";
    private UserInfoTask userInfoTask;
    private Context context;
    /**
     * Built in onGotUserInfoByToken from device and session data, then updated with the ids the
     * server returns.
     */
    private SdkUserInfo mUserInfo;
    /**
     * Shared by the login and payment dialogs, so dismissing it closes whichever dialog was shown
     * most recently.
     */
    private ProgressDialog mProgress;

    /**
     * Set by submitRoleData; a payment creates it when it is null and overwrites its balance, vip
     * and lv entries.
     */
    private Bundle mBundle;
    private ConfigInfo configInfo;
    private ResultListener loginListener;
    private ResultListener payListener;
    private GotPayOrderTask payTask;
    private PayInfo payInfo;
    /**
     * Set when the server returns an order, and read later by the miUniPay callback to label the
     * finished payment.
     */
    private String orderNumber;


    /**
     * MiCommplatform.Init runs only when configInfo and its app id are non-null; otherwise only an
     * error is logged. Orientation is taken from Utils.isLand at this point, and pay sets it again
     * before each purchase.
     */
    public MIGame(Context context, ConfigInfo configInfo) {
        this.configInfo = configInfo;
        this.context = context;
        if (configInfo != null && configInfo.getAppid() != null) {
            MiAppInfo appInfo = new MiAppInfo();
            appInfo.setAppId(configInfo.getAppid());
            appInfo.setAppKey(configInfo.getAppkey());
            if (Utils.isLand(context)) {
                appInfo.setOrientation(ScreenOrientation.horizontal);
            } else {
                appInfo.setOrientation(ScreenOrientation.vertical);
            }
            MiCommplatform.Init(context, appInfo);
            Utils.showLog(Utils.DEBUG, TAG, "Init MiAppInfo Finish");
        } else {
            Utils.showLog(Utils.ERROE, TAG, "Init MiAppInfo Fail");
        }
    }

    /**
     * The context is cast to Activity for miLogin. Results are posted to handler, which was built
     * with the no-argument Handler constructor, so they are handled on the looper of the thread
     * that created this object rather than in the Mi callback.
     */
    @Override
    public void login(final Context context, ResultListener listener) {
        this.context = context;
        loginListener = listener;
        Utils.showLog(Utils.DEBUG, TAG, "login is call");
        MiCommplatform.getInstance().miLogin((Activity) context,
                new OnLoginProcessListener() {
                    public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                        Utils.showLog(Utils.DEBUG, TAG, "finishLoginProcess:code=" + code);
                        // Result codes reported by the Mi SDK login flow
                        switch (code) {
                            // Maps to 70000, which handler only logs, so loginListener gets no
                            // callback for this code.
                            case -18006:
                                handler.sendEmptyMessage(70000);
                                break;
                            // On success the uid, session id and nickname travel in a Bundle, with
                            // the uid turned into text by String.valueOf.
                            case 0:
                                Bundle bundle = new Bundle();
                                bundle.putString("uid", String.valueOf(accountInfo.getUid()));
                                bundle.putString("sid", accountInfo.getSessionId());
                                bundle.putString("nikeName", accountInfo.getNikename());
                                Message msg = new Message();
                                msg.setData(bundle);
                                msg.what = 10000;
                                handler.sendMessage(msg);
                                Utils.showLog(Utils.DEBUG, TAG, "MILogin Success!uid=" + accountInfo.getUid());
                                break;
                            // Logged by handler as a cancel, but reported with the same failure
                            // code and message as any other failure.
                            case -12:
                                handler.sendEmptyMessage(40000);
                                break;
                            // This code and every unlisted code map to the generic failure 30000.
                            case -102:
                                handler.sendEmptyMessage(30000);
                                break;
                            default:
                                handler.sendEmptyMessage(30000);
                        }
                    }
                });
    }

    /**
     * payInfo and the listener are kept in fields because gotPayInfoFromServer reads them from
     * there rather than taking them as parameters. The orientation is updated before the order
     * request so the Mi payment screen matches the current screen.
     */
    @Override
    public void pay(Context context, PayInfo payInfo, ResultListener listener) {
        this.context = context;
        payListener = listener;
        this.payInfo = payInfo;
        if (Utils.isLand(context)) {
            MiCommplatform.getInstance().update_screen_orientation(ScreenOrientation.horizontal);
        } else {
            MiCommplatform.getInstance().update_screen_orientation(ScreenOrientation.vertical);
        }
        gotPayInfoFromServer();
    }


    /**
     * No Mi platform call is made here; the result is left to ShowLogoutDialog and the listener
     * given to it.
     */
    @Override
    public void logout(final Context context, UserInfo userInfo, SDKCallBackListener listener) {
        final ShowLogoutDialog dialog = new ShowLogoutDialog(context, listener);
        dialog.show();
    }

    /**
     * The role fields are kept for later payments and extraInfo is then passed on to the host
     * SDK's submitData. The vip entry is the prefix plus the level, so level 3 gives "vip3", and
     * partyName is always empty.
     */
    @Override
    public void submitRoleData(Context context, UserInfo extraInfo) {
        mBundle = new Bundle();
        mBundle.putString("balance", String.valueOf(extraInfo.getBalance()));
        mBundle.putString("vip", "vip" + extraInfo.getVipLevel());
        mBundle.putString("lv", String.valueOf(extraInfo.getGame_grade()));
        mBundle.putString("partyName", "");
        mBundle.putString("roleName", extraInfo.getNickName());
        mBundle.putString("roleId", extraInfo.getUserId());
        mBundle.putString("serverName", extraInfo.getZoneName());
        GoGameSDK.getGoGameSDK().getSdk().submitData(context, extraInfo);
    }

    /**
     * Runs after a successful Mi login, once handler has checked the session id. Cancelling the
     * progress dialog cancels the pending request, and the context must be an Activity because it
     * is cast to get the display.
     */
    public void onGotUserInfoByToken(String sessionId, String uid, String nikeName) {
        if (userInfoTask == null) {
            userInfoTask = UserInfoTask.newInstance();
        }

        mProgress = new ProgressDialog(context);
        ProgressUtil.setText(mProgress, "", "登录成功！正在获取您的账号信息，请稍候",
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (userInfoTask != null) {
                            userInfoTask.doCancel();
                        }
                    }
                });
        mProgress.show();
        mUserInfo = new SdkUserInfo(configInfo.getGoAppid(), configInfo.getChannelId(),
                String.valueOf(configInfo.getUsesdk()));
        mUserInfo.setSessionId(sessionId);
        mUserInfo.setUin(uid);
        mUserInfo.setGoUserAccount("");
        mUserInfo.setNickName(nikeName);
        mUserInfo.setPhoneMd5Code(Utils.getPhoneCode(context));
        // Called after the session id, uin, nickname and phone code have been set and before the
        // device fields below are added.
        mUserInfo.MD5("LogoutOther", configInfo.getGoAppKey());
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE); 
        String imei = tm.getDeviceId();
        String imsi = tm.getSubscriberId();
        String iccid = tm.getSimSerialNumber();
        WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE); 
        WifiInfo info = wifi.getConnectionInfo(); 
        String macAddr = info.getMacAddress();
        String brand = Build.BRAND;
        String model = Build.MODEL;
        WindowManager windowManager = ((Activity)context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        // Width and height are joined with a colon, so a 1080 by 1920 display gives "1080:1920".
        String screen = screenWidth + ":" + screenHeight;
        String os = Build.VERSION.RELEASE;
        mUserInfo.setImei(imei);
        mUserInfo.setImsi(imsi);
        mUserInfo.setIccid(iccid);
        mUserInfo.setMacAddr(macAddr);
        mUserInfo.setBrand(brand);
        mUserInfo.setModel(model);
        mUserInfo.setScreen(screen);
        mUserInfo.setOs(os);
        String url = "https://i.sdkhost.example/interface_v2.php?c=IOtherGame&m=IGameActivation";
        // The request body is the JSON form of mUserInfo with all the fields set above.
        String jsonData = mUserInfo.toJsonStr();
        userInfoTask.doRequest(context, url, jsonData,
                new UserInfoListener() {
                    @Override
                    public void onGotUserInfo(SdkUserInfo userInfo) {
                        ProgressUtil.dismiss(mProgress);
                        // Only a non-null, valid response counts as success. Its ids and session
                        // replace the local ones, its login time is saved under
                        // INSTALLATION/LogTime, and the listener gets the account and id from the
                        // server response rather than the Mi uid.
                        if (userInfo != null && userInfo.isValid()) {
                            Utils.showLog(Utils.DEBUG, TAG, "登录成功！返回,MIUserID:" + userInfo.getUserId() + ",GoUserID:" + userInfo.getGoUserId());
                            mUserInfo.setUserId(userInfo.getUserId());
                            mUserInfo.setGoUserId(userInfo.getGoUserId());
                            mUserInfo.setGoUserAccount(userInfo.getGoUserAccount());
                            mUserInfo.setLoginTime(userInfo.getLoginTime());
                            mUserInfo.setSessionId(userInfo.getSessionId());
                            SPUtil.saveSysMap(context, "INSTALLATION",
                                    "LogTime", userInfo.getLoginTime());
                            Bundle bundle = new Bundle();
                            bundle.putString("Account", userInfo.getGoUserAccount());
                            bundle.putString("UserId", userInfo.getGoUserId());
                            loginListener.onSuccess(bundle);
                        } else {
                            // A null or invalid response is reported the same way as a failed
                            // request.
                            loginListener.onFailture(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(context, "get_user_fail"));
                        }
                    }

                    @Override
                    public void onGotFail(int code, String msg) {
                        Utils.showLog(Utils.ERROE, TAG, "登录失败！返回MSG:" + ResUtil.getResStr(context, "get_user_fail"));
                        // The task's own code and msg are replaced by a fixed failure code and
                        // resource string.
                        loginListener.onFailture(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(context, "get_user_fail"));
                        ProgressUtil.dismiss(mProgress);
                    }
                });
    }


    /**
     * Turns the internal codes posted by the login callback into listener calls: 10000 carries the
     * session data forward, 20000 is ignored, 70000 is only logged, and 30000, 40000 and any other
     * code report a login failure.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10000:
                    Bundle bundle = msg.getData();
                    String uid = bundle.getString("uid");
                    String nikeName = bundle.getString("nikeName");
                    String session = bundle.getString("sid");
                    // Only the session id is checked; an empty session id fails the login without
                    // contacting the server.
                    if (!TextUtils.isEmpty(session)) {
                        Utils.showLog(Utils.DEBUG, TAG, "MILogin Success!");
                        onGotUserInfoByToken(session, uid, nikeName);
                    } else {
                        Utils.showLog(Utils.ERROE, TAG, "SessionID Or uid is null");
                        loginListener.onFailture(Contants.LOGIN_FAIL_CODE, "用户登录失败");
                    }
                    break;
                case 20000:
                    break;
                case 30000:
                    Utils.showLog(Utils.ERROE, TAG, "登陆失败");
                    loginListener.onFailture(Contants.LOGIN_FAIL_CODE, "用户登录失败");
                    break;
                case 40000:
                    Utils.showLog(Utils.ERROE, TAG, "取消登录");
                    loginListener.onFailture(Contants.LOGIN_FAIL_CODE, "用户登录失败");
                    break;
                case 70000:
                    Utils.showLog(Utils.ERROE, TAG, "登录操作正在进行中");
                    break;
                default:
                    Utils.showLog(Utils.ERROE, TAG, "登陆失败");
                    loginListener.onFailture(Contants.LOGIN_FAIL_CODE, "用户登录失败");
                    break;
            }
        }
    };


    /**
     * Shows a cancellable progress dialog, asks the server for an order, and only then opens the
     * Mi payment UI. On a good order, payListener.onSuccess runs first with PAY_GOT_ORDER_CODE,
     * and then again with PAY_FINISH_CODE if the Mi payment succeeds, so a single purchase can
     * produce two success callbacks.
     */
    public void gotPayInfoFromServer() {
        mProgress = ProgressUtil.show(context, 0, ResUtil.getStringId(context, "go_tip_pay_msg"), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (payTask != null) {
                    payTask.doCanel();
                }
            }
        });
        // The same task is reused for every payment made through this instance.
        if (payTask == null) {
            payTask = GotPayOrderTask.newInstance();
        }
        payTask.doRequest(context, configInfo, payInfo, new PayInfoListener() {
            @Override
            public void onGotOrderNumber(String order_number) {
                ProgressUtil.dismiss(mProgress);
                if (order_number != null) {
                    final Bundle dataInfo = new Bundle();
                    dataInfo.putInt("Key", Contants.PAY_GOT_ORDER_CODE);
                    dataInfo.putString("UserOrder", order_number);
                    payListener.onSuccess(dataInfo);
                    orderNumber = order_number;
                    MiBuyInfo miBuyInfo = new MiBuyInfo();
                    miBuyInfo.setCpOrderId(orderNumber);
                    miBuyInfo.setCpUserInfo(payInfo.getUserInfo().getUserId());
                    // intValue drops any fractional part of the amount; for example, 6.5 would
                    // become 6.
                    miBuyInfo.setAmount(payInfo.getAmount().intValue());

                    // mBundle is null when submitRoleData has not been called, and then it holds
                    // only the three entries set below.
                    if (mBundle == null) {
                        mBundle = new Bundle();
                    }
                    mBundle.putString("balance", String.valueOf(payInfo.getUserInfo().getBalance()));
                    mBundle.putString("vip", "vip" + payInfo.getUserInfo().getVipLevel());
                    mBundle.putString("lv", String.valueOf(payInfo.getUserInfo().getGame_grade()));
                    miBuyInfo.setExtraInfo(mBundle);
                    // The context must be an Activity for miUniPay, as it must be for login.
                    MiCommplatform.getInstance().miUniPay((Activity)context, miBuyInfo, new OnPayProcessListener() {
                        public void finishPayProcess(int code) {
                            Utils.debug(TAG, "MiCommplatform's miUniPay,finishPayProcess!code=" + code);
                            // Result codes reported by the Mi SDK payment flow
                            switch (code) {
                                // A success passes the stored order number to payHandler so the
                                // listener can match the result to its order.
                                case 0:
                                    Bundle dataInfo = new Bundle();
                                    dataInfo.putInt("Key", Contants.PAY_FINISH_CODE);
                                    dataInfo.putString("UserOrder", orderNumber);
                                    Message msg = new Message();
                                    msg.setData(dataInfo);
                                    msg.what = 10000;
                                    payHandler.sendMessage(msg);
                                    break;
                                // Leads only to a toast and a log line in payHandler, with no
                                // listener call.
                                case -18006:
                                    payHandler.sendEmptyMessage(70000);
                                    break;
                                // Reported as a payment that was not finished, using
                                // PAY_NOT_FINISH_CODE rather than PAY_FAIL_CODE.
                                case -18004:
                                    payHandler.sendEmptyMessage(40000);
                                    break;
                                // This code and every unlisted code become the generic purchase
                                // failure 30000.
                                case -18003:
                                    payHandler.sendEmptyMessage(30000);
                                    break;
                                default:
                                    payHandler.sendEmptyMessage(30000);
                            }
                        }
                    });

                } else {
                    // A null order number ends the payment before the Mi UI is opened.
                    Utils.showMsg(context, "创建订单失败，请稍后重试");
                    payListener.onFailture(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
                }
            }

            @Override
            public void onGotFail(int code, String msg) {
                ProgressUtil.dismiss(mProgress);
                // The toast shows the server's code and msg, but the listener gets only a fixed
                // failure message.
                Utils.showMsg(context, "支付失败！code= " + code + ",msg=" + msg);
                payListener.onFailture(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
            }

        });
    }

    /**
     * Turns the codes posted by the payment callback into payListener calls: 10000 forwards the
     * finish bundle, 20000 is ignored, 70000 only shows a toast, 40000 reports an unfinished
     * payment and the rest report a failure.
     */
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10000:
                    Bundle bundle = msg.getData();
                    payListener.onSuccess(bundle);
                    break;
                case 20000:
                    break;
                case 30000:
                    payListener.onFailture(Contants.PAY_FAIL_CODE, "购买失败");
                    break;
                case 40000:
                    Utils.showMsg(context, "取消购买");
                    payListener.onFailture(Contants.PAY_NOT_FINISH_CODE, "用户未完成支付操作");
                    break;
                case 70000:
                    Utils.showMsg(context, "正在执行，不要重复操作");
                    Utils.showLog(Utils.ERROE, TAG, "操作正在进行中");
                    break;
                default:
                    Utils.showLog(Utils.ERROE, TAG, "登陆失败");
                    payListener.onFailture(Contants.PAY_FAIL_CODE, "购买失败");
                    break;
            }
        }
    };


}
