package cn.welleno.sdk.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.welleno.sdk.common.http.HttpTask;

import gogame.backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The device the demo app runs on under Robolectric, as Android would run it: the Application (created by
 * Robolectric), then the launcher activity; started activities are created on top, finished ones hand their
 * result back to their caller; an intent with no component goes to the activity whose intent-filter answers it.
 * Windows the app adds to the WindowManager (floating buttons and menus) are shown too. A player acts on it with
 * steps: click ID, touch N (finger down, then up, on window N), type ID TEXT, back, ok, cancel, wait SECONDS.
 */
public class DemoDevice {

	/** An activity on the stack, who started it and for which request. */
	static class Entry {
		/**
		 * Each entry's caller is null for launched activities, and requestCode is -1 when no
		 * result is wanted.
		 */
		ActivityController<? extends Activity> controller;
		Activity caller;
		Intent intent;
		int requestCode;
	}

	final List<Entry> stack = new ArrayList<Entry>();
	/** The activities created, in order. */
	final List<String> started = new ArrayList<String>();
	private CharSequence lastToast;
	/** How many of the created activities the screen has told. */
	private int told;

	/** The backend stand-in, started before the Application so that its requests reach it. */
	public static BackendServer startBackend() throws Exception {
		BackendServer server = BackendServer.start(0);
		System.setProperty(HttpTask.SERVER, server.url());
		return server;
	}

	/** Starts the launcher activity (the Application is already created). */
	void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** Starts an activity; from now on, one started that no activity answers throws ActivityNotFoundException. */
	public void launch(Intent intent) throws Exception {
		// Turned on before the first push, so an intent no activity answers fails loudly instead
		// of being dropped.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		push(null, intent, -1);
		settle();
	}

	Activity top() {
		return stack.get(stack.size() - 1).controller.get();
	}

	public void step(String step) throws Exception {
		// Split into at most three words, so TEXT may hold spaces: "type et_number 25 30" gives
		// the text "25 30". ok and cancel press a button on the latest dialog, which must be an
		// AlertDialog.
		String[] words = step.split(" ", 3);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dialog counts only while it is showing; a dismissed one is still the latest.
		boolean dialogShown = dialog != null && dialog.isShowing();
		if (words[0].equals("click")) {
			int id = id(words[1]);
			// Searches the dialog, then the top activity, then the added windows oldest first. The
			// first match wins, and no match throws NullPointerException.
			View view = dialogShown ? dialog.findViewById(id) : null;
			view = view != null ? view : top().findViewById(id);
			for (View window : windows()) {
				view = view != null ? view : window.findViewById(id);
			}
			view.performClick();
		} else if (words[0].equals("touch")) {
			View window = windows().get(Integer.parseInt(words[1]) - 1);
			for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
				// Presses at the centre of the window, with event times of 0.
				window.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, window.getWidth() / 2f,
						window.getHeight() / 2f, 0));
			}
		} else if (words[0].equals("type")) {
			((EditText) top().findViewById(id(words[1]))).setText(words.length > 2 ? words[2] : "");
		} else if (words[0].equals("ok") || words[0].equals("cancel")) {
			((AlertDialog) dialog).getButton(words[0].equals("ok") ? DialogInterface.BUTTON_POSITIVE
					: DialogInterface.BUTTON_NEGATIVE).performClick();
		} else if (words[0].equals("back")) {
			Activity top = top();
			// Sent as down then up, like a real key press, since back handling may act on either.
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else if (words[0].equals("wait")) {
			// "wait 1.5" advances the main looper clock by 1500 ms.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (Double.parseDouble(words[1]) * 1000)));
		} else {
			throw new IllegalArgumentException("unknown step: " + step);
		}
		settle();
	}

	/** Runs the main looper while requests answer, and moves activities as Android would. */
	public void settle() throws Exception {
		// Thirty rounds with 20 ms sleeps, about 600 ms or more per settle, so background requests
		// can answer and chained starts can settle.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// Iterates over a copy because entries are removed inside the loop.
			for (Entry entry : new ArrayList<Entry>(stack)) {
				Activity activity = entry.controller.get();
				if (activity.isFinishing()) {
					stack.remove(entry);
					entry.controller.pause().stop().destroy();
					// A result goes back only to an activity that started this one for a result.
					if (entry.caller != null && entry.requestCode >= 0) {
						ShadowActivity child = shadowOf(activity);
						shadowOf(entry.caller).callOnActivityResult(entry.requestCode, child.getResultCode(),
								child.getResultIntent());
					}
					if (!stack.isEmpty()) {
						// The activity now on top comes back to the front as Android would bring
						// it back.
						stack.get(stack.size() - 1).controller.restart().resume();
					}
				}
			}
			ShadowActivity.IntentForResult next;
			// Only the top activity's starts are collected. Each pushed activity becomes the new
			// top, so chained starts are followed.
			while (!stack.isEmpty() && (next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
				push(caller(next.requestCode), next.intent, next.requestCode);
			}
			Thread.sleep(20);
		}
	}

	/** The activity that started one for a result (Activity marks itself so), else the top one. */
	private Activity caller(int requestCode) {
		// With requestCode below 0 the loop is skipped and the top activity is used.
		for (int i = stack.size() - 1; requestCode >= 0 && i >= 0; i--) {
			Activity activity = stack.get(i).controller.get();
			// Cleared once matched, so a later lookup does not pick the same activity again.
			if (ReflectionHelpers.<Boolean>getField(activity, "mStartedActivity")) {
				ReflectionHelpers.setField(activity, "mStartedActivity", false);
				return activity;
			}
		}
		return top();
	}

	private void push(Activity caller, Intent intent, int requestCode) throws Exception {
		if (!stack.isEmpty()) {
			// The current top is paused and stopped before the new activity is created.
			stack.get(stack.size() - 1).controller.pause().stop();
		}
		Entry entry = new Entry();
		entry.caller = caller;
		entry.intent = intent;
		entry.requestCode = requestCode;
		// An intent with no component is resolved through intent filters; if nothing matches,
		// resolveActivity returns null and this throws.
		String name = intent.getComponent() != null ? intent.getComponent().getClassName()
				: RuntimeEnvironment.getApplication().getPackageManager()
						.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name;
		// setup runs the new activity through create, start and resume.
		entry.controller = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
		stack.add(entry);
		started.add(entry.controller.get().getClass().getSimpleName());
	}

	static int id(String name) {
		Application app = RuntimeEnvironment.getApplication();
		// Returns 0 when the app has no id of that name.
		return app.getResources().getIdentifier(name, "id", app.getPackageName());
	}

	/** The windows the app added to the WindowManager itself (not activities' and dialogs' own), oldest first. */
	static List<View> windows() {
		Context app = RuntimeEnvironment.getApplication();
		List<View> windows = new ArrayList<View>();
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE)))
				.getViews()) {
			// a view added again is refused by Android (the shadow lists it twice), a removed one has no parent
			if (!view.getClass().getSimpleName().equals("DecorView") && view.getParent() != null
					&& !windows.contains(view)) {
				windows.add(view);
			}
		}
		return windows;
	}

	/**
	 * What is on the screen: the activities opened since it was last shown, the top activity's views, a shown
	 * dialog, the windows the app added and a new toast.
	 */
	public String screen() {
		StringBuilder sb = new StringBuilder();
		if (told < started.size()) {
			// With told 2 and four activities started, this lists the third and fourth.
			sb.append("== opened: ").append(String.join(", ", started.subList(told, started.size()))).append('\n');
			told = started.size();
		}
		if (stack.isEmpty()) {
			return sb.append("== (app closed)").toString();
		}
		sb.append("== ").append(top().getClass().getSimpleName()).append('\n');
		views(top().getWindow().getDecorView(), sb);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			sb.append("== dialog ").append(dialog.getClass().getSimpleName()).append('\n');
			if (dialog instanceof AlertDialog) {
				CharSequence message = shadowOf((AlertDialog) dialog).getMessage();
				sb.append("  ").append(message).append('\n');
			}
			views(dialog.getWindow().getDecorView(), sb);
		}
		List<View> windows = windows();
		for (int i = 0; i < windows.size(); i++) {
			sb.append("== window ").append(i + 1).append(' ').append(windows.get(i).getClass().getSimpleName())
					.append('\n');
			views(windows.get(i), sb);
		}
		CharSequence toast = ShadowToast.getTextOfLatestToast();
		// Shown only when it differs from the toast of the previous screen, so a repeated text
		// appears once.
		if (toast != null && !toast.equals(lastToast)) {
			sb.append("== toast: ").append(toast).append('\n');
		}
		lastToast = toast;
		return sb.toString().trim();
	}

	private static void views(View view, StringBuilder sb) {
		// A hidden or gone view is skipped together with its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Top byte 0x7f marks ids from the app's own resources. An unset id of -1 gives 0xff, so
		// getResourceEntryName is only called for app ids.
		if (view instanceof TextView && (view.getId() >>> 24) == 0x7f) {
			String name = view.getResources().getResourceEntryName(view.getId());
			sb.append("  [").append(view.getClass().getSimpleName()).append(' ').append(name).append("] ")
					.append(((TextView) view).getText()).append('\n');
		} else if ((view.getId() >>> 24) == 0x7f && view.hasOnClickListeners()) {
			sb.append("  [").append(view.getClass().getSimpleName()).append(' ')
					.append(view.getResources().getResourceEntryName(view.getId())).append("]\n");
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append("  ").append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				views(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}
}
