/*
 * Checks the Baofeng adapter BFGame: that SdkUtil picks it for usesdk 19 among the adapters 16 to
 * 21, that config values reach BFGameSDK's static parameters, and how login codes and payment
 * outcomes are reported. BFGameSDK holds its login code, init code and paid flag statically, so
 * setUp resets all three before each adapter is built.
 */
package cn.welleno.sdk.multisdk.bf;

import static org.junit.Assert.assertEquals;

import cn.welleno.sdk.common.SdkUtil;
import cn.welleno.sdk.multisdk.ChannelRig;

import com.baofeng.game.sdk.BFGameSDK;

import gogame.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Properties;

public class BFGameTest extends ChannelRig {

	private BFGame sdk;

	@Before
	public void setUp() {
		BFGameSDK.setLoginCode(1);
		BFGameSDK.setInitCode(1);
		BFGameSDK.setPaid(false);
		sdk = new BFGame(activity, config(19, "cpId", "301", "gameId", "302", "serverSeqNum", "303", "merchantId", "304"));
	}

	@Test
	public void sdkUtilCreatesAdapters16To21() throws Exception {
		SdkUtil sdkUtil = new SdkUtil(activity);
		// SdkUtil's private pro field is replaced by reflection so each round of initSdk reads a
		// different usesdk; the class names collected in order map 16 to AmigoGame through 21 to
		// FGwanGame.
		Field pro = SdkUtil.class.getDeclaredField("pro");
		pro.setAccessible(true);
		StringBuilder created = new StringBuilder();
		for (int usesdk = 16; usesdk <= 21; usesdk++) {
			Properties p = new Properties();
			p.setProperty("usesdk", String.valueOf(usesdk));
			for (String number : new String[] {"cpId", "gameId", "serverSeqNum", "merchantId"}) {
				p.setProperty(number, "1");	// BFGame's init reads them as numbers
			}
			pro.set(sdkUtil, p);
			created.append(sdkUtil.initSdk(activity, APP_ID, BackendServer.APPS.get(APP_ID)).getClass().getSimpleName())
					.append(' ');
		}
		assertEquals("AmigoGame YoukuGame VivoGame BFGame NdGame FGwanGame ", created.toString());
	}

	@Test
	public void loginSendsTheTicketToTheBackend() throws Exception {
		// Config keys are renamed on the way: cpId 301 and gameId 302 keep their names,
		// serverSeqNum 303 lands in serverId and merchantId 304 in channelId.
		assertEquals("301 302 303 304", BFGameSDK.param.cpId + " " + BFGameSDK.param.gameId + " "
				+ BFGameSDK.param.serverId + " " + BFGameSDK.param.channelId);
		sdk.login(activity, listener);
		assertEquals("{Account=go_19_bf-ticket, UserId=1000}", result(1));
		assertEquals("bf-ticket", channelLogin().getString("SESSION_ID"));
	}

	@Test
	public void failedAndCancelledLoginAreReported() throws Exception {
		// Login code -1 reports 登录失败, -103 reports 取消登录, and an init code of 0 followed by initSDK
		// makes the next login fail as well.
		BFGameSDK.setLoginCode(-1);
		sdk.login(activity, listener);
		BFGameSDK.setLoginCode(-103);
		sdk.login(activity, listener);
		BFGameSDK.setInitCode(0);
		sdk.initSDK();
		sdk.login(activity, listener);
		assertEquals("[1000 登录失败, 1001 取消登录, 1000 登录失败]", results.toString());
	}

	@Test
	public void payHandsTheOrderToBaofeng() throws Exception {
		sdk.pay(activity, payInfo(), listener);
		String order = order(1);
		assertEquals("2004 用户未完成支付操作", result(2));
		// The order id is both the bill number and the extra field, amount 6 becomes 6.0, and the
		// notify url ends in the channel number 19.
		assertEquals(order + " " + order + " 6.0", BFGameSDK.payParam.cpBillNo + " " + BFGameSDK.payParam.extra
				+ " " + BFGameSDK.payParam.cpBillMoney);
		assertEquals("http://203.0.113.10/GGame/interface_v2.php?c=IOtherOrder&m=ICallbackOrder19", BFGameSDK.payParam.notifyUrl);

		BFGameSDK.setPaid(true);
		sdk.pay(activity, payInfo(), listener);
		assertEquals("{Key=2002, UserOrder=" + order(3) + "}", result(4));
	}
}
