/*
 * Checks the logout dialog on its own and through sdk.logout. Its logout button reports 2007 to
 * its callback. Cancelling it sends nothing to the backend, while confirming sends IGameLogout for
 * the logged-in user, after which onResume shows no floating menu.
 */
package cn.welleno.sdk.gosdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import cn.welleno.TestServer;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.gosdk.ScreenTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class ShowLogoutDialogTest extends ScreenTestBase {

	@Test
	public void logoutButtonCallsBack2007ThenTheBackendLogsOut() throws Exception {
		List<Integer> codes = new ArrayList<Integer>();
		// The dialog on its own, with a callback that records only the codes.
		new ShowLogoutDialog(game, (code, msg) -> codes.add(code)).show();
		ShadowDialog.getLatestDialog().findViewById(id("go_bun_logout")).performClick();
		assertEquals("[2007]", codes.toString());

		UserInfo role = new UserInfo();
		role.setUserId(login("player@go.cn", "secret1").getString("UserId"));
		sdk.logout(game, role, listener);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// button2 closes the dialog without logging out; the sleep gives a stray request time to
		// arrive before the check that none did.
		dialog.findViewById(id("button2")).performClick();
		assertFalse(dialog.isShowing());
		Thread.sleep(200);
		assertTrue(server.requests("IGameLogout").isEmpty());

		sdk.logout(game, role, listener);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShowLogoutDialog);
		ShadowDialog.getLatestDialog().findViewById(id("go_bun_logout")).performClick();
		TestServer.await(() -> !results.isEmpty());
		// The logout answer is null, which only onSuccess with no Bundle can add; results was
		// empty after login removed its answer.
		assertNull(results.get(0));
		// 1000 is the user id the backend gave the first account, the same id that login returned
		// above.
		assertEquals("1000", server.requests("IGameLogout").get(0).getString("USER_ID"));
		// logged out: no floating menu on the game's next onResume
		sdk.onResume(game);
		assertTrue(floating().isEmpty());
	}
}
