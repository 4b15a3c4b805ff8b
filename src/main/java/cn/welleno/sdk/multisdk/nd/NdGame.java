/*
 * Adapts the Nd commplatform SDK to the common MultiSDKInterface and lifecycle interface. Login
 * starts the SDK once and then calls ndLogin; the login callback checks the session, shows the
 * floating toolbar, and sends the session to the game server, which maps it to a game account that
 * is reported through the stored ResultListener. Paying first checks the network, asks the game
 * server for an order number, turns the PayInfo into an NdBuyInfo and hands it to ndUniPay. Logout
 * runs ndExit and then ndLogout. The context, listener, progress dialog and the
 * isInit/isLogin/isLogout flags are shared fields that each entry point overwrites or reads.
 */
package cn.welleno.sdk.multisdk.nd;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.welleno.api.Contants;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.SdkUserInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.task.UserInfoListener;
import cn.welleno.sdk.common.task.UserInfoTask;
import cn.welleno.sdk.gosdk.bean.PayInfoBean;
import cn.welleno.sdk.gosdk.dialog.CallBackListener;
import cn.welleno.sdk.gosdk.dialog.ShowNetErrorDialog;
import cn.welleno.sdk.gosdk.task.PayInfoListener;
import cn.welleno.sdk.gosdk.task.PayInfoTask;
import cn.welleno.sdk.gosdk.util.NetworkUtil;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.gosdk.util.ProgressUtil;

import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.NdPageCallbackListener;
import com.nd.commplatform.OnInitCompleteListener;
import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.entry.NdBuyInfo;
import com.nd.commplatform.gc.widget.NdToolBar;

/**
 * 类说明：91平台 SDK 适配类
 */
public class NdGame implements MultiSDKInterface, MultiSDKLifeMangeInterface {


    private static final String TAG = "GameSDK_91";
    /**
     * Replaced on every login and pay call. Callbacks read it through NdGame.this.context, so they
     * use whichever context was set most recently, not the one that was current when they were
     * registered.
     */
    private Context context;
    private ConfigInfo configInfo;
    /**
     * Holds the listener of the latest login or pay call. Every pending SDK or server callback
     * reports to this field, so a pay call made while a login is still running moves the remaining
     * login results to the pay listener.
     */
    private ResultListener listener;

    /**
     * 判断是否初始化SDK，与是否登出
     */
    private boolean isInit, isLogin, isLogout;

    /** 系统提示进度条 */
    private ProgressDialog mProgress;

    /** 91SDK 相关参数 */
    private UserInfoTask userInfoTask;
    /**
     * Rebuilt for each payment request. The task object is created lazily and then reused.
     */
    private PayInfoBean payInfoBean;
    private PayInfoTask payInfoTask;
    /**
     * Kept so that logout can destroy it. isInit is not cleared there, so the next login skips
     * initSDK.
     */
    private OnInitCompleteListener mOnInitCompleteListener;

    /** 支付相关 参数 */
    private PayInfo payInfo;
    /**
     * Set when the server returns an order and read again by the ndUniPay result callback.
     */
    private String orderNumber;

    /**
     * 91用户信息
     */
    private SdkUserInfo mUserInfo;

    /**
     * 91浮窗按钮
     */
    private NdToolBar toolBar;

    /**
     * Only stores its arguments. No SDK call happens until login.
     */
    public NdGame(Context context, ConfigInfo configBean) {
        this.configInfo = configBean;
        this.context = context;
    }

    /**
     * 按照通讯接口实现91平台登录方法 {@link NdMiscCallbackListener.OnLoginProcessListener}
     */
    @Override
    public void login(Context context, ResultListener listener) {
        // A failed init leaves isInit false, so the next login call tries initSDK again. On
        // success, the init callback itself calls ndLogin.
        this.context = context;
        this.listener = listener;
        if (!isInit)
            initSDK();
        else
            NdCommplatform.getInstance().ndLogin(NdGame.this.context,
                    mOnLoginProcessListener);
    }

    /**
     * 按照通讯接口实现开发商官网支付方法
     */
    @Override
    public void pay(Context context, PayInfo payInfo, ResultListener listener) {
        // All payment work runs through getOrderID, which may wait on a network-error dialog
        // before contacting the server.
        this.context = context;
        this.payInfo = payInfo;
        this.listener = listener;
        getOrderID();
    }

    /**
     * 按照通讯接口实现91平台登出方法
     * {@link NdPageCallbackListener.OnExitCompleteListener}
     */
    @Override
    public void logout(Context context,UserInfo userInfo, final SDKCallBackListener listener) {
        // The listener parameter hides the listener field, so the account-change result goes to
        // the SDKCallBackListener passed here and not to the stored ResultListener. The context
        // parameter only builds the exit listener.
        NdCommplatform.getInstance().ndExit(
                new NdPageCallbackListener.OnExitCompleteListener(context) {
                    @Override
                    public void onComplete() {
                        Utils.showMsg(NdGame.this.context, "退出游戏");
                        // Logout happens only after the exit page completes. The toast and
                        // ndLogout use the shared context field rather than the context parameter.
                        NdCommplatform.getInstance().ndLogout(0, NdGame.this.context);
                        if (mOnInitCompleteListener != null) {
                            mOnInitCompleteListener.destroy();
                            mOnInitCompleteListener = null;
                        }
                        // Setting isLogout stops onPause from calling ndPause until the next
                        // successful login clears it.
                        isLogout = true;
                        isLogin = false;
                        listener.onCallBack(Contants.ACCOUNT_CHANGE_CODE, "用户切换账号");
                    }
                });
    }

    /**
     * 操作接口1:Activity onResume()实现 , 不能实现的另行处理
     * <p/>
     * <strong>91平台需要在{@literal Activity.onResume()}中实现</strong>
     */
    @Override
    public void onResume(Context context) {
        // The toolbar is created only after a login, and only once. The login callback calls this
        // method directly, so the toolbar appears right after login without waiting for an
        // Activity resume.
        if (isLogin && toolBar == null) {
            Utils.showLog(Utils.DEBUG, TAG, "create NdToolBar");
            toolBar = NdToolBar.create(context, 5);
        }
        // Logout does not recycle the toolbar, so an existing toolbar is shown again here even
        // when isLogin is false.
        if (toolBar != null) {
            toolBar.show();
        }
    }

    /**
     * 操作接口2: Activity onPause() 实现 , 不能实现的另行处理
     * <p/>
     * <strong>91平台需要在{@literal Activity.onPause()}中实现</strong>
     */
    @Override
    public void onPause(Context context) {
        // Before any logout isLogout is false, so ndPause runs. After logout it is skipped until
        // the next successful login.
        if (!isLogout)
            NdCommplatform.getInstance().ndPause(
                    new NdPageCallbackListener.OnPauseCompleteListener(context) {
                        @Override
                        public void onComplete() {
                        }
                    }
            );
        if (toolBar != null) {
            toolBar.hide();
        }
    }

    /**
     *
     * 操作接口3: Activity onDestroy() 实现 , 不能实现的另行处理
     * 注意:切换账号时 调用需谨慎
     * <p/>
     * <strong>91平台在{@literal Activity.onDestroy()}中实现,回收FloatView内存</strong>
     */
    @Override
    public void onDestroy(Context context) {
        // Clearing the reference lets the next onResume after a login create a new toolbar.
        if (toolBar != null) {
            toolBar.recycle();
            toolBar = null;
        }
    }

    /**
     * 按照91平台文档要求，初始化sdk
     */
    private void initSDK() {
        // The dialog stays open until the login callback or the init-failure branch dismisses it.
        showDialog("正在登录，请稍候...");
        // 是否开启调试模式
        if (ConfigInfo.isDebug())
            NdCommplatform.getInstance().ndSetDebugMode(0);

        // 设置游戏屏幕方向
        NdCommplatform.getInstance().ndSetScreenOrientation(4);

        // 初始化结果监听器
        mOnInitCompleteListener = new OnInitCompleteListener() {
            // SDK初始化结果返回：0 为成功
            @Override
            protected void onComplete(int ndFlag) {
                // Only flags 0 and 1 are handled. Any other value leaves the dialog open and sends
                // no result to the listener.
                switch (ndFlag) {
                    case 0:
                        // 初始化成功
                        isInit = true;
                        // Login begins right inside the init callback, so the first login call
                        // needs no second call from the caller.
                        NdCommplatform.getInstance().ndLogin(NdGame.this.context,
                                mOnLoginProcessListener);
                        break;
                    case 1:
                        // 初始化失败
                        listener.onFailture(Contants.LOGIN_FAIL_CODE, "用户未完成登录");
                        // The failure is reported before the dialog closes and a toast is shown.
                        ProgressUtil.dismiss(mProgress);
                        Utils.showMsg(context, "91初始化问题，强行关闭");
                        break;
                }
            }
        };

        // 初始化
        NdAppInfo appInfo = new NdAppInfo();
        appInfo.setCtx(context);
        // If the configured appid is not numeric, for example "abc", the catch only logs the error
        // and init goes on with appId 0.
        int appId = 0;
        try {
            appId = Integer.parseInt(configInfo.getAppid());
        } catch (NumberFormatException e) {
            Utils.showPriLog(Utils.ERROE, TAG, "对读取的Appid：" + configInfo.getAppid()
                    + " 进行整数类型转换时出现NumberFormatException");
        }
        appInfo.setAppId(appId);
        appInfo.setAppKey(configInfo.getAppkey());
        appInfo.setNdVersionCheckStatus(1);
        // The cast needs the current context to be an Activity. Any other Context throws
        // ClassCastException before init starts.
        NdCommplatform.getInstance().ndInit((Activity) context, appInfo,
                mOnInitCompleteListener);

    }

    /**
     * 91平台用户登录回掉
     */
    private NdMiscCallbackListener.OnLoginProcessListener mOnLoginProcessListener = new NdMiscCallbackListener.OnLoginProcessListener() {
        @Override
        public void finishLoginProcess(int code) {
            // Dismissed first, so every result code closes the dialog that initSDK opened.
            ProgressUtil.dismiss(mProgress);
            if (code == 0) {
                // 登录成功
                final String sessionId = NdCommplatform.getInstance()
                        .getSessionId();
                final String uin = NdCommplatform.getInstance().getLoginUin();

                Utils.showLog(Utils.DEBUG, TAG, "91登录成功，UIN=" + uin);
                // Both values are needed for the server request. If either is empty, the login
                // fails even though the SDK returned 0.
                if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(uin)) {
                    Utils.showLog(Utils.ERROE, TAG,
                            "sessionId Or Uin is null");
                    listener.onFailture(Contants.LOGIN_FAIL_CODE, "用户未完成登录");
                    return;
                }
                // The flags are set before onResume so that it creates and shows the toolbar.
                isLogin = true;
                isLogout = false;
                onResume(context);
                onGotUserInfoBySID(sessionId, uin);
            }else if (code==-102) {
                //用户登录失败
                listener.onFailture(Contants.LOGIN_FAIL_CODE, "用户登录失败");
            }else if(code==-12){
                //用户未完成登录
                listener.onFailture(Contants.LOGIN_FAIL_CODE, "用户未完成登录");
            } else {
                // 登录失败
                listener.onFailture(Contants.LOGIN_FAIL_CODE, "用户未完成登录");
            }
        }
    };

    /**
     * 91登录信息返回后 获取游戏内用户信息
     *
     */
    public void onGotUserInfoBySID(String sessionId, String uin) {
        // The task is created once and reused. showDialog's cancel handler uses the same instance
        // to cancel an open request.
        if (userInfoTask == null)
            userInfoTask = UserInfoTask.newInstance();
        // This replaces mProgress. The dialog from initSDK has already been dismissed by the login
        // callback.
        showDialog("登录成功！正在获取您的账号信息，请稍候");
        mUserInfo = new SdkUserInfo(
                configInfo.getGoAppid(),
                configInfo.getChannelId(),
                String.valueOf(configInfo.getUsesdk())
        );
        mUserInfo.setSessionId(sessionId);
        mUserInfo.setUin(uin);
        mUserInfo.setPhoneMd5Code(Utils.getPhoneCode(context));
        // Runs after every field is set and before toJsonStr, using the action name "LogoutOther"
        // and the Go app key from the config.
        mUserInfo.MD5("LogoutOther", configInfo.getGoAppKey());
        String url = "https://i.gamehub.example/interface_v2.php?c=IOtherGame&m=IGameActivation";
        String jsonData = mUserInfo.toJsonStr();

        userInfoTask.doRequest(context, url, jsonData,
                new UserInfoListener() {
                    @Override
                    public void onGotUserInfo(SdkUserInfo userInfo) {

                        ProgressUtil.dismiss(mProgress);
                        // A null result or one that fails isValid() is reported as a login failure
                        // with the localized get_user_fail string.
                        if (userInfo != null && userInfo.isValid()) {

                            Utils.showPriLog(Utils.DEBUG, TAG, "登录成功！返回,91UserID:"
                                    + userInfo.getUserId() + ",GoUserID:"
                                    + userInfo.getGoUserId());

                            // Values from the server replace the local ones, including the session
                            // id that was set from the SDK earlier.
                            mUserInfo.setUserId(userInfo.getUserId());
                            mUserInfo.setGoUserId(userInfo.getGoUserId());
                            mUserInfo.setGoUserAccount(userInfo.getGoUserAccount());
                            mUserInfo.setLoginTime(userInfo.getLoginTime());
                            mUserInfo.setSessionId(userInfo.getSessionId());

                            // The login time is saved under the INSTALLATION store with the key
                            // LogTime.
                            SPUtil.saveSysMap(context, "INSTALLATION",
                                    "LogTime", userInfo.getLoginTime());

                            // The caller receives the game-side account and user id, not the
                            // platform uin.
                            Bundle bundle = new Bundle();
                            bundle.putString("Account",
                                    userInfo.getGoUserAccount());
                            bundle.putString("UserId",
                                    userInfo.getGoUserId());
                            listener.onSuccess(bundle);

                        } else {

                            listener.onFailture(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(context,
                                    "get_user_fail"));
                        }
                    }

                    @Override
                    public void onGotFail(int code, String msg) {
                        Utils.showLog(Utils.ERROE, TAG, "登录失败！返回MSG:"
                                + ResUtil.getResStr(context, "get_user_fail"));
                        listener.onFailture(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(context,
                                "get_user_fail"));
                        // Here the dialog is dismissed after the listener runs, while the success
                        // path dismisses it first.
                        ProgressUtil.dismiss(mProgress);
                    }
                });

    }

    /***
     * 用户信息获取进度条显示
     *
     * @param msg
     */
    public void showDialog(String msg) {
        // A new dialog is made on every call and the old reference is dropped. Cancelling it only
        // cancels userInfoTask, even while it is showing for SDK init.
        mProgress = new ProgressDialog(context);
        ProgressUtil.setText(mProgress, "", msg,
                new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (userInfoTask != null) {
                            userInfoTask.doCancel();
                        }
                    }
                });
        mProgress.show();
    }

    /**
     * 获取91 订单号
     */
    public void getOrderID() {
        // tryAgain calls this method again, so the network is checked again on each retry, with no
        // limit on how many times.
        if (!NetworkUtil.isNetworkConnected(context)) {

            ShowNetErrorDialog dialog = new ShowNetErrorDialog(context,
                    new CallBackListener() {

                        @Override
                        public void tryAgain() {
                            getOrderID();

                        }
                    });
            dialog.show();
        } else {
            gotPayInfoFromServer();
        }
    }

    /**
     * 91 获取订单号获取成功后 调用SDK为用户充值 {@link NdMiscCallbackListener.OnPayProcessListener}
     * {@link #getOrderID()}
     * <p/>
     * {@link ResultListener}值返回说明： <br/>
     * <strong></strong>code: 2001订单提交成功 <br/>
     * <strong></strong> code: 2005 网路异常 <br/>
     * <strong></strong> code: 2003 用户取消充值 <br/>
     *
     */
    public void gotPayInfoFromServer() {
        // Cancelling this dialog calls doCanel on the pay task, if one exists.
        mProgress = ProgressUtil
                .show(context,
                        0,
                        ResUtil.getStringId(context,
                                "go_tip_pay_msg"),
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (payInfoTask != null) {
                                    payInfoTask.doCanel();
                                }
                            }
                        });
        if (payInfoTask == null) {
            payInfoTask = PayInfoTask.newInstance();
        }
        payInfoBean = new PayInfoBean(
                configInfo.getGoAppid(),
                configInfo.getChannelId(),
                String.valueOf(configInfo.getUsesdk())
        );
        // PayInfo must carry a non-null UserInfo, or this line throws NullPointerException.
        payInfoBean.setUserId(String.valueOf(payInfo.getUserInfo()
                .getUserId()));
        payInfoBean.setOrder_sign(payInfo.getParamStr());
        // Signed with the action name "GetOrder" after userId and order_sign are set, then
        // serialized.
        payInfoBean.MD5("GetOrder", configInfo.getGoAppKey());
        String url = "https://i.gamehub.example/interface_v2.php?c=IGoOrder&m=IGetOrderNumber";
        String jsonData = payInfoBean.toJsonStr();

        payInfoTask.doRequest(context, url, jsonData, new PayInfoListener() {
            @Override
            public void onGotOrderNumber(String order_number) {
                ProgressUtil.dismiss(mProgress);
                // A null order number is treated as an unfinished payment (PAY_NOT_FINISH_CODE),
                // and ndUniPay is not called.
                if (order_number != null) {
                    Bundle dataInfo = new Bundle();
                    // onSuccess is sent with PAY_GOT_ORDER_CODE when the order is created, and
                    // again with the same Key when ndUniPay reports code 0. Callers see two
                    // successes for one completed payment.
                    dataInfo.putInt("Key", Contants.PAY_GOT_ORDER_CODE);
                    dataInfo.putString("UserOrder", order_number);
                    listener.onSuccess(dataInfo);
                    Utils.showMsg(context, "成功创建订单！订单编号为 "
                            + order_number);
                    orderNumber = order_number;
                    // Reads orderNumber and payInfo from fields, so a second pay call made before
                    // this point would change both.
                    NdBuyInfo order = getBuyInfo(orderNumber);
                    if (order != null) {
                        NdCommplatform.getInstance().ndUniPay(
                                order,
                                context,
                                new NdMiscCallbackListener.OnPayProcessListener() {
                                    // 用户确认购买后进入此处
                                    @Override
                                    public void finishPayProcess(int code) {
                                        // 购买成功
                                        if (code == 0) {
                                            // The success branch creates a new Bundle that repeats
                                            // the order number from the orderNumber field.
                                            Toast.makeText(context, "购买成功",
                                                    Toast.LENGTH_SHORT).show();
                                            Bundle dataInfo = new Bundle();
                                            dataInfo.putInt("Key", Contants.PAY_GOT_ORDER_CODE);
                                            dataInfo.putString("UserOrder",
                                                    orderNumber);
                                            listener.onSuccess(dataInfo);

                                        } else if (code == -18003) { // 购买失败
                                            Toast.makeText(context, "购买失败",
                                                    Toast.LENGTH_SHORT).show();
                                            listener.onFailture(Contants.PAY_FAIL_CODE,
                                                    "用户未完成支付操作");
                                        } else if (code == -18004) { // 购买取消
                                            Toast.makeText(context, "取消",
                                                    Toast.LENGTH_SHORT).show();
                                            // A cancel is reported as PAY_NOT_FINISH_CODE, while
                                            // -18003 and any other nonzero code are reported as
                                            // PAY_FAIL_CODE.
                                            listener.onFailture(Contants.PAY_NOT_FINISH_CODE,
                                                    "用户未完成支付操作");
                                        } else { // 购买异常
                                            Toast.makeText(context,
                                                    "购买失败" + code,
                                                    Toast.LENGTH_SHORT).show();
                                            listener.onFailture(Contants.PAY_FAIL_CODE,
                                                    "用户未完成支付操作");
                                        }
                                    }
                                });
                    } else {
                        Utils.showLog(Utils.ERROE, TAG, "执行支付操作错误！请检查PayInfo参数是否有错漏");
                    }

                } else {
                    listener.onFailture(Contants.PAY_NOT_FINISH_CODE, "用户未完成支付操作");
                }
            }

            @Override
            public void onGotFail(int code, String msg) {
                ProgressUtil.dismiss(mProgress);
                // The server's code and message are logged only. The listener always gets the
                // generic PAY_ERROR_CODE.
                Log.e(TAG, "code=" + code + ",msg=" + msg);
                listener.onFailture(Contants.PAY_ERROR_CODE, "支付异常");

            }
        });

    }

    /**
     * 生成NdBuyInfo
     */
    public NdBuyInfo getBuyInfo(String serial) {
        // Builds the purchase from the shared payInfo field and uses the order number as the
        // serial.
        NdBuyInfo buyInfo = new NdBuyInfo();
        buyInfo.setSerial(serial);
        buyInfo.setProductId(payInfo.getProductId());
        buyInfo.setProductName(payInfo.getProductName());
        // A null product name throws NullPointerException here. For product name 元宝, the amount is
        // split into count times unit price. Amount 30 gives count 30 at price 1. Amount 120 has
        // remainder 20, so it gives count 120 at price 1. Amount 150 gives count 3 at price 50.
        if (payInfo.getProductName().equals("元宝")) {
            if (payInfo.getAmount() < 50 || payInfo.getAmount() % 50 != 0) {
                // intValue drops any fraction, so an amount of 30.5 becomes count 30 at price 1.
                buyInfo.setCount(payInfo.getAmount().intValue());
                buyInfo.setProductPrice(1d);
            } else if (payInfo.getAmount() >= 50
                    && payInfo.getAmount() % 50 == 0) {
                buyInfo.setCount((int) (payInfo.getAmount() / 50));
                buyInfo.setProductPrice(50d);
            } else if (payInfo.getAmount() >= 200
                    && payInfo.getAmount() % 200 == 0) {
                buyInfo.setCount((int) (payInfo.getAmount() / 200));
                buyInfo.setProductPrice(200d);
            }
        } else {
            // Any other product is sold as one unit priced at the full amount.
            buyInfo.setCount(1);
            buyInfo.setProductPrice(payInfo.getAmount());
        }
        // The description comes from PayInfo.getProductMsg.
        buyInfo.setPayDescription(payInfo.getProductMsg());
        return buyInfo;
    }

}
