/*
 * Drives the floating menu the SDK adds over the game window. The menu appears on onResume only
 * after a login, and a tap opens the frame, whose buttons start the center screen on the matching
 * tab and URL. Hiding the menu lasts until another user logs in. Touch handling is checked for a
 * tap with slight movement against a sideways drag, and the prompt count is the sum of three
 * unread counts. The static menu instance is cleared before each test.
 */
package cn.welleno.sdk.gosdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.welleno.sdk.gosdk.ScreenTestBase;
import cn.welleno.sdk.gosdk.bean.GameCenterInfo;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class GoFloatViewTest extends ScreenTestBase {

	/**
	 * Center URL prefix for app 100001 and user 1000; each tab appends its m value, and the second
	 * user's check swaps in 1001.
	 */
	private static final String CENTER = "http://i.welleno.cn/center.php?app_id=100001&user_id=1000&m=";

	@Before
	public void noFloatViewFromAnEarlierTest() throws Exception {
		// GFV is static, so a view created by an earlier test in the same JVM would survive;
		// clearing it by reflection starts each test without one.
		Field gfv = GoFloatView.class.getDeclaredField("GFV");
		gfv.setAccessible(true);
		gfv.set(null, null);
	}

	@Test
	public void floatingMenuOpensCenterTabsSwitchesAndHides() throws Exception {
		List<Integer> calls = new ArrayList<Integer>();
		sdk.setCallBackListener((code, msg) -> calls.add(code));
		sdk.onResume(game);
		// Before any login, onResume adds nothing.
		assertTrue(floating().isEmpty());
		login("player@go.cn", "secret1");
		sdk.onResume(game);
		assertEquals(1, floating().size());
		View button = floating().get(0);
		// A down and an up at the same point make a tap, which adds the frame as the second
		// floating view.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		GoFloatFrame frame = (GoFloatFrame) floating().get(1);

		// Each row holds a button id, the m value expected in the URL and the title suffix; row i
		// expects index i + 1.
		String[][] tabs = {{"img_bun_pl", "message", "信息"}, {"img_bun_mission", "task", "任务"},
				{"img_bun_bbs", "forum", "论坛"}, {"img_bun_csc", "help", "客服"}};
		for (int i = 0; i < tabs.length; i++) {
			frame.findViewById(id(tabs[i][0])).performClick();
			// Peeked rather than taken, so open below can still consume this intent.
			Intent intent = shadowOf(game).peekNextStartedActivity();
			assertEquals(i + 1, intent.getIntExtra("index", 0));
			assertEquals(CENTER + tabs[i][1], intent.getStringExtra("url"));
			GoFloatWebView center = open(game, GoFloatWebView.class);
			ViewPager pager = (ViewPager) view(center, "tabpager");
			// The pager starts on the tab given by the index extra; for example, the second row
			// expects item 2.
			assertEquals(i + 1, pager.getCurrentItem());
			assertEquals("GO游戏 - " + tabs[i][2], ((TextView) view(center, "go_tv_title")).getText());
			List<String> loaded = new ArrayList<String>();
			// Only pages the pager has created are its children, so the check is that one of them
			// loaded this tab's URL.
			for (int c = 0; c < pager.getChildCount(); c++) {
				loaded.add(shadowOf((WebView) pager.getChildAt(c)).getLastLoadedUrl());
			}
			assertTrue(loaded.contains(CENTER + tabs[i][1]));
		}

		frame.findViewById(id("img_bun_change")).performClick();
		// The change-account button reports 2006 to the listener set by setCallBackListener.
		assertEquals("[2006]", calls.toString());
		frame.findViewById(id("img_bun_hide")).performClick();
		// Hide asks first, so the menu stays until the dialog is confirmed.
		assertEquals(1, floating().size());
		confirmDialog();
		assertTrue(floating().isEmpty());
		// hidden until the next login, which is another user's
		sdk.onPause(game);
		sdk.onResume(game);
		assertTrue(floating().isEmpty());
		sdk.onPause(game);
		login("other@go.cn", "secret2");
		sdk.onResume(game);
		assertEquals(1, floating().size());
		// A tap with no movement, which opens the frame at index 1.
		touch(floating().get(0), 10, 10, 10, 10);
		((GoFloatFrame) floating().get(1)).findViewById(id("img_bun_pl")).performClick();
		// The second account gets user id 1001, and the center URL follows it.
		assertEquals(CENTER.replace("user_id=1000", "user_id=1001") + "message",
				shadowOf(game).peekNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void aSidewaysDragMovesTheButtonAndASlightlyMovedTouchOpensTheMenu() throws Exception {
		login("player@go.cn", "secret1");
		sdk.onResume(game);
		View button = floating().get(0);
		// Down at (10, 260), then moved 2 px right and 3 px down: this still counts as a tap, so
		// it opens the frame, and the same touch again closes it.
		touch(button, 10, 260, 12, 263);
		assertEquals(2, floating().size());
		touch(button, 10, 260, 12, 263);
		assertEquals(1, floating().size());
		// A 190 px sideways move is a drag, so the frame stays closed.
		touch(button, 10, 260, 200, 260);
		assertEquals(1, floating().size());
	}

	@Test
	public void promptCountIsTheUnreadMessagesTasksAndPosts() {
		GameCenterInfo info = new GameCenterInfo(APP_ID, "1000");
		info.setMessageNumber(2);
		info.setTaskNumber(1);
		info.setForumNumber(3);
		// 2 messages + 1 task + 3 posts = 6.
		assertEquals(6, info.getShowNumber());
	}

	/** A finger down at (x, y) on the screen, 10 px into the button, moved to (toX, toY) and up. */
	private static void touch(View button, float x, float y, float toX, float toY) {
		// Each event is obtained at the given screen point and then shifted by the same offset, so
		// the down reads as (10, 10) in the button; a move to (200, 260) after a down at (10, 260)
		// reads as (200, 10).
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < actions.length; i++) {
			MotionEvent event = MotionEvent.obtain(0, 0, actions[i], i == 0 ? x : toX, i == 0 ? y : toY, 0);
			event.offsetLocation(10 - x, 10 - y);
			button.dispatchTouchEvent(event);
		}
	}
}
