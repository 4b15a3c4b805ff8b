/*
 * Connects the PPTV agent to the multi-SDK login and pay interfaces. The constructor sets up the
 * agent from the ConfigInfo. Login opens the agent's login screen and then trades its session id
 * for a Go user through GotUserInfoTask. Pay first gets an order number through GotPayOrderTask
 * and then opens the agent's pay screen with it. Login results go to the listener kept in a field,
 * so loginToGoServer relies on login having set it.
 */
package cn.welleno.sdk.multisdk.pptv;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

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
import cn.welleno.sdk.common.task.GotUserInfoTask;
import cn.welleno.sdk.common.task.UserInfoListener;
import cn.welleno.sdk.gosdk.dialog.ShowLogoutDialog;
import cn.welleno.sdk.gosdk.task.PayInfoListener;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import com.pptv.vassdk.agent.PptvVasAgent;
import com.pptv.vassdk.agent.listener.LoginListener;
import com.pptv.vassdk.agent.listener.PayListener;
import com.pptv.vassdk.agent.model.LoginResult;
import com.pptv.vassdk.agent.model.PayResult;
import com.pptv.vassdk.agent.utils.CfgUtil;

public class PPTVGame implements MultiSDKDataInterface, MultiSDKInterface {

    public static final String TAG = "GameSDK_PPTV";

    /**
     * Set by the constructor and replaced on each pay call; loginToGoServer and payToSDK read it,
     * and payToSDK casts it to Activity.
     */
    private Context context;
    private ConfigInfo configInfo;
    /**
     * Set by login and read by the asynchronous callbacks in loginToGoServer; it stays null until
     * login has been called once.
     */
    private ResultListener listener;

    /**
     * Created on first use in loginToGoServer and reused by later logins.
     */
    private GotUserInfoTask userInfoTask;
    /**
     * Created on first use in pay and reused by later payments.
     */
    private GotPayOrderTask payTask;
    private UserInfo userInfo;

    /**
     * 构造函数
     */
    public PPTVGame(Context context, ConfigInfo configInfo) {
        this.context = context;
        this.configInfo = configInfo;
        // Set-up runs during construction, so the agent is configured before any login or pay call
        // on this instance.
        initPPTVSDK();
    }

    /**
     * 初始化PPTVSDK
     */
    public void initPPTVSDK() {
        Utils.Log(TAG, "initPPTVSDK");
        PptvVasAgent.init(this.context, this.configInfo.getAppid(), true, "", "");
        CfgUtil.setCurrencyName(this.configInfo.getCurrencyName());
        CfgUtil.setCurrencyRate(this.configInfo.getCurrencyRate());
        PptvVasAgent.setDebugMode(ConfigInfo.isDebug());
    }

    @Override
    public void login(Context context, final ResultListener listener) {
        Utils.Log(TAG, "PPTV login");
        // Kept in a field because the Go server callbacks run later and report to the listener of
        // the most recent login.
        this.listener = listener;
        // The context must be an Activity; any other Context type makes this cast throw
        // ClassCastException.
        PptvVasAgent.startLoginActivity((Activity) context, new LoginListener() {

            @Override
            public void onLoginSuccess(LoginResult loginResult) {
                Utils.Log(TAG, " --onLoginSuccess");
                Utils.warn(TAG, "登陆返回数据:\n" + loginResult.toJsonString());
                String sid = loginResult.getSessionId();
                String bindName = loginResult.getBindUsrName();

                // Success is not reported here; the caller only hears the result of the Go server
                // exchange that uses this session id and bound user name.
                PPTVGame.this.loginToGoServer(sid, bindName);
            }

            @Override
            public void onLoginCancel() {
                Utils.Log(TAG, " --onLoginCancel");
                // Cancel skips the Go server and reports straight to the listener passed to login.
                listener.onFailture(Contants.LOGIN_CANCEL_CODE, "用户取消登录");
            }

        });
    }

    @Override
    public void pay(Context context, final PayInfo payInfo, final ResultListener listener) {
        Utils.Log(TAG, "PPTV pay");
        // Replaces the stored context, so payToSDK launches the pay screen from this caller's
        // Activity.
        this.context = context;
        if (payTask == null) {
            payTask = GotPayOrderTask.newInstance();
        }
        payTask.doRequest(context, configInfo, payInfo, new PayInfoListener() {
            @Override
            public void onGotOrderNumber(final String order_number) {
                // A null order number counts as failure, even though the task reached
                // onGotOrderNumber.
                if (order_number != null) {
                    final Bundle dataInfo = new Bundle();
                    dataInfo.putInt("Key", Contants.PAY_GOT_ORDER_CODE);
                    dataInfo.putString("UserOrder", order_number);
                    // The caller gets a PAY_GOT_ORDER_CODE success as soon as the order exists,
                    // before the user pays; payToSDK later sends this same bundle again on success
                    // or finish.
                    listener.onSuccess(dataInfo);
                    Utils.showMsg(context, "成功创建订单！订单编号为 " + order_number);

                    PPTVGame.this.payToSDK(payInfo, order_number, dataInfo, listener);
                } else {
                    Utils.showMsg(context, "创建订单失败，请稍后重试");
                    listener.onFailture(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
                }
            }

            @Override
            public void onGotFail(int code, String msg) {
                Utils.showMsg(context, "支付失败！code= " + code + ",msg=" + msg);
                listener.onFailture(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
            }
        });

    }

    @Override
    public void logout(Context context, UserInfo userInfo, SDKCallBackListener listener) {
        Utils.Log(TAG, "PPTV logout");
        ShowLogoutDialog dialog = new ShowLogoutDialog(context, listener);
        dialog.show();
    }

    @Override
    public void submitRoleData(Context context, UserInfo userInfo) {
        this.userInfo = userInfo;
        GoGameSDK.getGoGameSDK().getSdk().submitData(context, userInfo);
    }

    /**
     * 登陆到Go后台获取用户信息
     */
    public void loginToGoServer(String token, String userName) {
        if (userInfoTask == null) {
            userInfoTask = GotUserInfoTask.newInstance();
        }

        // Uses the stored context, not a fresh one, so it is the constructor's context or the one
        // from the latest pay call.
        userInfoTask.doRequest(context, configInfo, token, userName, new UserInfoListener() {
            @Override
            public void onGotUserInfo(SdkUserInfo userInfo) {
                // A user that is null or fails isValid is reported with the same code and message
                // as a failed request.
                if (userInfo != null && userInfo.isValid()) {
                    Utils.showPriLog(Utils.DEBUG, TAG, "登录成功！返回,PPTV UserID:"
                            + userInfo.getUserId() + ",GoUserID:" + userInfo.getGoUserId());
                    //记录登陆时间
                    SPUtil.saveSysMap(PPTVGame.this.context, "INSTALLATION", "LogTime", userInfo.getLoginTime());
                    // The bundle holds the Go account and Go user id, not the agent's own user id,
                    // which is only logged.
                    Bundle bundle = new Bundle();
                    bundle.putString("Account", userInfo.getGoUserAccount());
                    bundle.putString("UserId", userInfo.getGoUserId());
                    PPTVGame.this.listener.onSuccess(bundle);
                } else {
                    PPTVGame.this.listener.onFailture(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(PPTVGame.this.context, "get_user_fail"));
                }
            }

            @Override
            public void onGotFail(int code, String msg) {
                PPTVGame.this.listener.onFailture(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(PPTVGame.this.context, "get_user_fail"));
            }
        });
    }

    /**
     * 支付到SDK
     */
    public void payToSDK(final PayInfo payInfo, String order_number, final Bundle dataInfo, final ResultListener listener) {
        // Needs the stored context to be an Activity. The zone id and amount are sent as strings
        // (an amount of 6 becomes "6"), and the fourth argument is always 1.
        PptvVasAgent.startPayActivity((Activity) context,
                String.valueOf(payInfo.getUserInfo().getZoneId()),
                payInfo.getUserInfo().getUserId(),
                order_number,
                1,
                String.valueOf(payInfo.getAmount()),
                new PayListener() {

                    @Override
                    public void onPaySuccess(PayResult payResult) {
                        Utils.debug(TAG, "pptv onPaySuccess:result=" + payResult.getMessage());
                        listener.onSuccess(dataInfo);
                    }

                    @Override
                    public void onPayFinish() {
                        Utils.debug(TAG, "pptv onPayFinish");
                        // Finish is reported as a success with the same bundle as onPaySuccess, so
                        // the listener can hear success from either callback.
                        listener.onSuccess(dataInfo);
                    }

                    @Override
                    public void onPayFail(PayResult payResult) {
                        Utils.debug(TAG, "pptv onPayFail:result=" + payResult.getMessage());
                        // The agent's failure message is only logged; the caller always gets
                        // PAY_FAIL_CODE with a fixed text.
                        listener.onFailture(Contants.PAY_FAIL_CODE, "支付失败");
                    }
                });
    }
}
