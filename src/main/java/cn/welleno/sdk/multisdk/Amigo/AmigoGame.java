/*
 * Adapts the vendor game platform to the multi-SDK login, pay and lifecycle interfaces. Login runs
 * the platform login on the UI thread, sends its Base64-encoded token to the GO server through
 * GotUserInfoTask, and only after that server accepts the user does it create the payer and its
 * callback. Pay first gets an order number from GotPayOrderTask, then builds and signs a
 * create-order request, posts it on a worker thread, and passes the returned order to the Handler,
 * which calls the payer. Fields hold the state these steps share (context, listeners, playerid,
 * mDataInfo, mOrderInfo), so login has to finish before pay.
 */
package cn.welleno.sdk.multisdk.Amigo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.welleno.api.Contants;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.SdkUserInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.task.GotPayOrderTask;
import cn.welleno.sdk.common.task.GotUserInfoTask;
import cn.welleno.sdk.common.task.UserInfoListener;
import cn.welleno.sdk.gosdk.dialog.ShowLogoutDialog;
import cn.welleno.sdk.gosdk.task.PayInfoListener;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import com.gionee.gamesdk.AccountInfo;
import com.gionee.gamesdk.GamePayer;
import com.gionee.gamesdk.GamePlatform;
import com.gionee.gamesdk.OrderInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.sql.Timestamp;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import org.apache.commons.codec.binary.Base64;

public class AmigoGame implements MultiSDKInterface, MultiSDKLifeMangeInterface {
    public static final String TAG = "GoGameSDK";
    /**
     * Compared with the "status" field of the create-order response; any other value, or a missing
     * field, leads to the pay failure callback.
     */
    private static final String CREATE_SUCCESS_RESPONSE_CODE = "200010000";
    private Context context;
    private ResultListener loginListener;
    private ConfigInfo configInfo;
    private GotUserInfoTask userInfoTask;
    private PayInfo payInfo;
    private ResultListener payListener;
    private GotPayOrderTask payTask;
    /**
     * Holds the GO account name set on login success and is used as the player in each Order; it
     * is null until a login succeeds.
     */
    private String playerid;
    private GamePayer.GamePayCallback mGamePayCallback;
    private GamePayer mGamePayer;
    /**
     * Written on the thread that receives the order-number callback and read by the worker thread
     * that posts it.
     */
    private String mRequestBody;
    private String mResponse;
    /**
     * Set by the worker thread just before it messages the Handler, which reads it in
     * handleMessage.
     */
    private OrderInfo mOrderInfo;
    /**
     * Bundle from the latest order number; onPaySuccess puts PAY_SUCCESS_CODE under the same
     * "Key", replacing PAY_GOT_ORDER_CODE but keeping "UserOrder".
     */
    Bundle mDataInfo;
    /**
     * Bound to the Looper of the thread that builds this object. The worker thread sends message 0
     * once mOrderInfo is set, and the message content itself is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Any exception thrown while starting the payment is reported as a pay failure
                // instead of propagating out of the Handler.
                mGamePayer.pay(mOrderInfo, mGamePayCallback);
            } catch (Exception e) {
                e.printStackTrace();
                if (payListener != null) {
                    payListener.onFailture(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
                }
            }
        }
    };

    public static AmigoGame newInstance(Context context, ConfigInfo configBean) {
        return new AmigoGame(context, configBean);
    }

    /**
     * Only stores the context and config; the platform is initialised later, in AmigoLogin.
     */
    public AmigoGame(Context context, ConfigInfo configBean) {
        Utils.showLog(Utils.DEBUG, TAG, "sdk init");
        configInfo = configBean;
        this.context = context;
    }

    @Override
    public void login(Context context, ResultListener listener) {
        Utils.showLog(Utils.DEBUG, TAG, "sdk login");
        // Replaced on every call and later cast to Activity, so callers must pass an Activity or a
        // ClassCastException follows.
        this.context = context;
        loginListener = listener;
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AmigoLogin();
            }
        });
    }

    @Override
    public void pay(Context context, PayInfo payInfo, ResultListener listener) {
        // These overwrite the values from any earlier pay, so callbacks from a pay still in
        // progress reach the newest listener.
        this.context = context;
        this.payInfo = payInfo;
        payListener = listener;
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AmigoSdkPay();
            }
        });
    }

    @Override
    public void logout(Context context, UserInfo userInfo, SDKCallBackListener listener) {
        // Logout only shows the dialog, which receives the listener; nothing here touches the
        // platform session or the payer.
        ShowLogoutDialog dialog = new ShowLogoutDialog(context, listener);
        dialog.show();
    }

    @Override
    public void onDestroy(Context context) {
        // the payer only exists after a successful login
        if (mGamePayer != null) {
            mGamePayer.onDestroy();
        }
    }

    @Override
    public void onResume(Context context) {

    }

    @Override
    public void onPause(Context context) {

    }
    /**
     * The platform is initialised with the app id on every login before loginAccount is called.
     */
    public synchronized void AmigoLogin() {
        GamePlatform mGamePlatform = GamePlatform.getInstance((Activity) context);
        Utils.showLog(Utils.DEBUG, TAG, "Apikey:" + configInfo.getAppid());
        mGamePlatform.init(configInfo.getAppid());// 初始化SDK
        mGamePlatform.loginAccount(111, true, new GamePlatform.LoginListener() {
            @Override
            public void onSuccess(AccountInfo accountInfo) {
                String playerId = accountInfo.mPlayerId;
                try {
                    // The token is encoded as UTF-8 bytes and then as Base64; for example "abc"
                    // becomes "YWJj". This string is sent as the sid and the player id as the uin.
                    byte[] encodeBase64 = Base64.encodeBase64(accountInfo.mToken.getBytes("UTF-8"));
                    String amigoToken = new String(encodeBase64);
                    onGotUserInfoByToken(amigoToken, playerId);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                // Error and cancel report the same code and message, so the caller cannot tell
                // them apart.
                Utils.showLog(Utils.DEBUG, TAG, "登录失败:" + e);
                if (loginListener != null) {
                    loginListener.onFailture(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(context, "get_user_fail"));
                }
            }

            @Override
            public void onCancel() {
                Utils.showLog(Utils.DEBUG, TAG, "取消登录。");
                if (loginListener != null) {
                    loginListener.onFailture(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(context, "get_user_fail"));
                }
            }
        });
    }

    private void onGotUserInfoByToken(String sid, String uin) {
        Utils.showLog(Utils.DEBUG, TAG, "登录GO服务器");
        userInfoTask = GotUserInfoTask.newInstance();
        userInfoTask.doRequest(context, configInfo, sid, uin, new UserInfoListener() {
            @Override
            public void onGotUserInfo(SdkUserInfo userInfo) {
                // A null or invalid user ends login with a failure, and no payer or pay callback
                // is created.
                if (null == userInfo || !userInfo.isValid()) {
                    if (loginListener != null) {
                        loginListener.onFailture(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(context, "get_user_fail"));
                    }
                    return;
                }
                Utils.showLog(Utils.DEBUG, TAG, "登录成功！返回,UserID:" + userInfo.getUserId() + ",GoUserID:"
                        + userInfo.getGoUserId());
                // Stores the login time in the "INSTALLATION" preferences under "LogTime".
                SPUtil.saveSysMap(context, "INSTALLATION", "LogTime", userInfo.getLoginTime());
                Bundle bundle = new Bundle();
                bundle.putString("Account", userInfo.getGoUserAccount());
                bundle.putString("UserId", userInfo.getGoUserId());
                // The account name, not the user id, becomes the player used in later orders.
                playerid = userInfo.getGoUserAccount();
                if (loginListener != null) {
                    loginListener.onSuccess(bundle);
                }
                // The payer exists only after this point, which is why onDestroy checks it for
                // null.
                mGamePayer = new GamePayer((Activity) context);
                // GamePayCallback is an inner class of GamePayer, so it is created through this
                // payer instance.
                mGamePayCallback = mGamePayer.new GamePayCallback() {
                    @Override
                    public void onPaySuccess() {
                        // mDataInfo is the Bundle saved in AmigoSdkPay, so the success result
                        // carries the same "UserOrder" that was reported earlier.
                        mDataInfo.putInt("Key", Contants.PAY_SUCCESS_CODE);
                        if (payListener != null) {
                            payListener.onSuccess(mDataInfo);
                            Utils.showLog(Utils.DEBUG, TAG, "支付成功->dataInfo:" + mDataInfo);
                        }
                    }

                    @Override
                    public void onPayCancel() {
                        Utils.showLog(Utils.DEBUG, TAG, "取消支付");
                        if (payListener != null) {
                            payListener.onFailture(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
                        }
                    }

                    @Override
                    public void onPayFail(String resultInfo) {
                        Utils.showLog(Utils.DEBUG, TAG, "支付失败:" + resultInfo);
                        if (payListener != null) {
                            payListener.onFailture(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
                        }
                    }
                };
            }

            @Override
            public void onGotFail(int code, String msg) {
                if (loginListener != null) {
                    loginListener.onFailture(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(context, "get_user_fail"));
                }
            }
        });
    }


    /**
     * Reports the order number to the listener first with PAY_GOT_ORDER_CODE, then signs and posts
     * a create-order request, and starts the payer only if the response status matches.
     */
    private synchronized void AmigoSdkPay() {
        payTask = GotPayOrderTask.newInstance();
        payTask.doRequest(context, configInfo, payInfo, new PayInfoListener() {
            @Override
            public void onGotOrderNumber(String order_number) {
                // A null order number skips the whole order flow and goes straight to the failure
                // callback.
                if (order_number != null) {
                    Bundle dataInfo = new Bundle();
                    dataInfo.putInt("Key", Contants.PAY_GOT_ORDER_CODE);
                    dataInfo.putString("UserOrder", order_number);
                    if (payListener != null) {
                        payListener.onSuccess(dataInfo);
                    }
                    // Kept so onPaySuccess can return this same Bundle.
                    mDataInfo = dataInfo;
                    String transNo = order_number;
                    String apiKey = configInfo.getAppid();
                    String PRIVATE_KEY = configInfo.getAppSecret();
                    String DELIVER_TYPE = "1";
                    // The amount is converted to text and then to a BigDecimal, and the same value
                    // is passed twice. For example, an amount whose text is "6.00" gives a
                    // BigDecimal of 6.00 with scale 2.
                    String price = payInfo.getAmount().toString();
                    String productName = payInfo.getProductName();
                    // The current time is used as the order time.
                    Order order = new Order(transNo, playerid, productName, apiKey, new BigDecimal(price),
                            new BigDecimal(price), new Timestamp(System.currentTimeMillis()), null, null);
                    try {
                        // Signed with the app secret as the private key. Signing exceptions are
                        // only logged, and the post below still runs.
                        mRequestBody = PayUtil.wrapCreateOrder(order, PRIVATE_KEY, DELIVER_TYPE);
                        Utils.showLog(Utils.DEBUG, TAG, "requestBody:" + mRequestBody);
                    } catch (InvalidKeyException | NoSuchAlgorithmException | InvalidKeySpecException
                            | SignatureException | IOException e) {
                        Utils.showLog(Utils.DEBUG, TAG, "requestBody Exception e:" + e);
                        e.printStackTrace();
                    }

                    // The network call runs on its own thread so it does not block the thread that
                    // delivered the order number.
                    new Thread() {
                        public void run() {
                            try {
                                String url = "https://pay.gionee.com/order/create";
                                mResponse = HttpUtils.post(url, mRequestBody);
                                Utils.showLog(Utils.DEBUG, TAG, "mResponse1:" + mResponse);
                                // A null or non-object response throws here; the exception is
                                // caught below and reported as a failure.
                                JSONObject json = (JSONObject) JSONValue.parse(mResponse);
                                Object status = json.get("status");
                                // The constant comes first, so a null status is a simple mismatch
                                // rather than an exception.
                                if (CREATE_SUCCESS_RESPONSE_CODE.equals(status)) {
                                    // 生成就绪的可用于调起SDK支付界面的Order
                                    String outOrderNo = (String) json.get("out_order_no");
                                    String reApiKey = (String) json.get("api_key");
                                    String submitTimeStr = (String) json.get("submit_time");

                                    OrderInfo orderInfo = new OrderInfo();
                                    orderInfo.setApiKey(reApiKey);
                                    orderInfo.setOutOrderNo(outOrderNo);
                                    orderInfo.setSubmitTime(submitTimeStr);
                                    Utils.showLog(Utils.DEBUG, TAG, "orderInfo:" + orderInfo);
                                    mOrderInfo = orderInfo;
                                    // The return skips the failure callback below, which is
                                    // reached only on a mismatched status or an exception.
                                    handler.sendEmptyMessage(0);
                                    return;
                                }
                            } catch (Exception e) {
                                Utils.showLog(Utils.DEBUG, TAG, "mResponse1 Exception e:" + e);
                                e.printStackTrace();
                            }
                            ((Activity) context).runOnUiThread(new Runnable() {
                                public void run() {
                                    if (payListener != null) {
                                        payListener.onFailture(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
                                    }
                                }
                            });
                        }
                    }.start();
                } else if (payListener != null) {
                    payListener.onFailture(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
                }
            }

            @Override
            public void onGotFail(int code, String msg) {
                // Shows the server message to the user and then reports a pay failure.
                Utils.showMsg(context, "支付失败!msg=" + msg);
                Utils.showLog(Utils.DEBUG, TAG, "支付失败！code= " + code + ",msg=" + msg);
                if (payListener != null) {
                    payListener.onFailture(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
                }
            }
        });
    }
}
