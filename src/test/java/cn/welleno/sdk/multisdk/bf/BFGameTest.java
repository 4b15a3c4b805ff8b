package cn.welleno.sdk.multisdk.bf;

import static org.junit.Assert.assertEquals;

import cn.welleno.sdk.multisdk.Amigo.AdapterTestBase;

import com.baofeng.game.sdk.BFGameSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BFGameTest extends AdapterTestBase {

	private BFGame game;

	@Before
	public void setUp() throws Exception {
		BFGameSDK.setLoginCode(1);
		BFGameSDK.setPaid(false);
		game = create(19, "", "", "");
	}

	@Test
	public void loginSendsTheTicketToTheBackend() throws Exception {
		assertEquals("301 304", BFGameSDK.param.cpId + " " + BFGameSDK.param.channelId);
		game.login(activity, listener);
		await(1);
		assertEquals("1000 go_19_bf-ticket", results.get(0));
		assertEquals("19  bf-ticket", activation());
	}

	@Test
	public void failedAndCancelledLoginAreReported() throws Exception {
		BFGameSDK.setLoginCode(-1);
		game.login(activity, listener);
		BFGameSDK.setLoginCode(-103);
		game.login(activity, listener);
		assertEquals("[1000 登录失败, 1001 取消登录]", results.toString());
	}

	@Test
	public void payHandsTheOrderToBaofeng() throws Exception {
		game.pay(activity, payInfo("道具", 6), listener);
		await(2);
		String order = order();
		assertEquals("2004 用户未完成支付操作", results.get(1));
		assertEquals(order + " " + order + " 6.0", BFGameSDK.payParam.cpBillNo + " " + BFGameSDK.payParam.extra
				+ " " + BFGameSDK.payParam.cpBillMoney);

		BFGameSDK.setPaid(true);
		game.pay(activity, payInfo("道具", 6), listener);
		await(4);
		assertEquals("2002 " + BFGameSDK.payParam.cpBillNo, results.get(3));
	}
}
