/*
 * Stand-in for the UC game SDK (cn.uc.gamesdk), a sign-in and billing service. Init answers 0 on the main
 * looper's next turn; sign-in answers 0 with a session id (or -600 when a test cancels it); pay answers
 * -500 (the user left the pay screen) unless a test set it paid (0 with the order); exit answers -702
 * (the user quits).
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class UCGameSDK {

	/** What the game called, oldest first. */
	public static final List<String> calls = new ArrayList<String>();
	private static final UCGameSDK sdk = new UCGameSDK();
	private static boolean paid;
	private static boolean cancelled;
	private String sid;

	/** Test-only: the next pay is paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** Test-only: the user cancels the next sign-in. */
	public static void setCancelled(boolean isCancelled) {
		cancelled = isCancelled;
	}

	public static UCGameSDK defaultSDK() {
		return sdk;
	}

	public void setOrientation(UCOrientation orientation) {
	}

	public void setLoginUISwitch(UCLoginFaceType type) {
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener);
	}

	public void initSDK(Activity activity, UCLogLevel level, boolean debug, GameParamInfo info,
			final UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener);
		calls.add("init");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.callback(0, "init success");
			}
		});
	}

	public void login(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener);
		if (cancelled) {
			cancelled = false;
			listener.callback(-600, "login exit");
		} else {
			sid = "uc_sid_1001";
			listener.callback(0, "login success");
		}
	}

	public String getSid() {
		return sid;
	}

	public void pay(Activity activity, PaymentInfo info, UCCallbackListener<OrderInfo> listener)
			throws UCCallbackListenerNullException {
		check(listener);
		calls.add("pay " + info.getCustomInfo() + " " + info.getAmount());
		if (paid) {
			paid = false;
			listener.callback(0, new OrderInfo("uc_" + info.getCustomInfo(), info.getAmount()));
		} else {
			listener.callback(-500, null);
		}
	}

	public void exitSDK(Activity activity, UCCallbackListener<String> listener) {
		calls.add("exit");
		listener.callback(-702, "exit");
	}

	public void logout() throws UCCallbackListenerNullException {
		calls.add("logout");
	}

	public void submitExtendData(String type, JSONObject data) {
		calls.add(type + " " + data);
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		check(listener);
		calls.add("createFloatButton");
	}

	public void showFloatButton(Activity activity, double x, double y, boolean visible)
			throws UCCallbackListenerNullException {
		calls.add("showFloatButton " + visible);
	}

	public void destoryFloatButton(Activity activity) {
		calls.add("destoryFloatButton");
	}

	private static void check(Object listener) throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException();
		}
	}
}
