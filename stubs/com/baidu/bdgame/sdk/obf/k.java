/*
 * Stand-in for the Baidu game SDK's (obfuscated) platform core com.baidu.bdgame.sdk.obf.k:
 * sign-in, the signed-in user, balance, user state sync and pay. Plain: sign-in answers with a user and,
 * as the platform does, fills the floating window's menu (SuspensionWindow.badgeItems);
 * pay answers cancelled (unpaid) unless a test sets it paid. Written from its callers (BaiDuGame, SuspensionWindow).
 */
package com.baidu.bdgame.sdk.obf;

import android.content.Context;

import com.baidu.platformsdk.BDPlatformUser;
import com.bridetra.platform.suspension.SuspensionWindow;
import com.bridetra.platform.ui.entity.BadgeItem;

import java.util.ArrayList;

public class k {

	private static final int PAY_CANCEL = -30;

	private static final k instance = new k();
	private static boolean paid;
	private BDPlatformUser user;

	public static k a() {
		return instance;
	}

	/** Test-only: makes the next pays answer paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** Guest (visitor) accounts enabled. */
	public boolean b(Context context) {
		return true;
	}

	/** Syncs the user's state with the platform. */
	public void c(Context context, n<Void> response) {
		response.a(0, "success", null);
	}

	/** Signs in: answers with the platform's user. */
	public void d(Context context, n<BDPlatformUser> response) {
		user = new BDPlatformUser("10001", "token10001", "百度玩家");
		String[][] menu = {{"个人中心", ""}, {"消息", "0"}, {"论坛", "https://bbs.example.com/forum/"}, {"客服", ""},
				{"礼包", "0"}, {"活动", ""}, {"贴吧", "百度游戏"}};
		SuspensionWindow.badgeItems = new ArrayList<BadgeItem>();
		for (String[] item : menu) {
			BadgeItem badge = new BadgeItem();
			badge.setName(item[0]);
			badge.setValue(item[1]);
			SuspensionWindow.badgeItems.add(badge);
		}
		response.a(0, "success", user);
	}

	/** The account's balance. */
	public void e(Context context, n<Double> response) {
		response.a(0, "success", 0d);
	}

	/** Pays an order: unpaid (cancelled) unless a test set it paid. */
	public void f(Context context, String orderId, long amount, String productName, n<String> response) {
		if (paid) {
			response.a(0, "success", orderId);
		} else {
			response.a(PAY_CANCEL, "cancel", orderId);
		}
	}

	/** The signed-in user, null when signed out. */
	public BDPlatformUser g(Context context) {
		return user;
	}

	/** Signs out. */
	public void h() {
		user = null;
	}
}
