/*
 * Stand-in for the 5Gwan SDK's FGwan (sign-in, pay, role data, logout, float window), which can't be had.
 * Sign-in answers a user (userid, username, token) unless a test makes it fail; pay answers failed unless a
 * test has set it paid.
 */
package com.fgwansdk;

import android.content.Context;
import android.os.Bundle;

import com.fivegwan.multisdk.api.ResultListener;

import java.util.ArrayList;
import java.util.List;

public class FGwan {

	/** What the SDK was asked, for tests. */
	public static final List<String> calls = new ArrayList<String>();
	private static FGwan last;
	private static boolean fail;
	private static boolean paid;
	private ResultListener switchAccountListener;

	/** Test-only: the next sign-ins fail. */
	public static void setFail(boolean failed) {
		fail = failed;
	}

	/** Test-only: the next payments succeed. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** Test-only: the user switches account in 5Gwan's float window. */
	public static void switchAccount() {
		last.switchAccountListener.onSuccess(new Bundle());
	}

	public FGwan(Context context, String appId, String appKey) {
		last = this;
		calls.add("init " + appId + " " + appKey);
	}

	public void setSwitchAccountListener(ResultListener listener) {
		switchAccountListener = listener;
	}

	public void setCurrentContext(Context context) {
	}

	public void onResume() {
		calls.add("onResume");
	}

	public void onStop() {
		calls.add("onStop");
	}

	public void login(ResultListener listener) {
		if (fail) {
			listener.onFailture(-1, "login failed");
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("userid", "5001");
		bundle.putString("username", "fg_user");
		bundle.putString("token", "fgwan-token");
		listener.onSuccess(bundle);
	}

	public void pay(String productName, int money, String orderId, String serverId, ResultListener listener) {
		calls.add("pay " + productName + " " + money + " " + orderId + " " + serverId);
		if (paid) {
			listener.onSuccess(new Bundle());
		} else {
			listener.onFailture(-1, "pay failed");
		}
	}

	public void logout(Context context, ResultListener listener) {
		calls.add("logout");
		listener.onSuccess(new Bundle());
	}

	public void submitRoleInfo(String serverId, String serverName, String roleId, String roleName, String roleLevel,
			String balance, String partyName, String vipLevel) {
		calls.add("submitRoleInfo " + serverId + " " + serverName + " " + roleId + " " + roleName + " " + roleLevel
				+ " " + balance + " " + partyName + " " + vipLevel);
	}
}
