package cn.welleno.sdk.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.welleno.sdk.common.http.HttpTask;

import gogame.backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The device the demo app runs on under Robolectric, as Android would run it: the Application (created by
 * Robolectric), then the launcher activity; started activities are created on top, finished ones hand their
 * result back to their caller. A player acts on it with steps: click ID, type ID TEXT, back, ok, cancel,
 * wait SECONDS.
 */
public class DemoDevice {

	/** An activity on the stack, who started it and for which request. */
	static class Entry {
		ActivityController<? extends Activity> controller;
		Activity caller;
		Intent intent;
		int requestCode;
	}

	final List<Entry> stack = new ArrayList<Entry>();
	/** The activities created, in order. */
	final List<String> started = new ArrayList<String>();
	private CharSequence lastToast;

	/** The backend stand-in, started before the Application so that its requests reach it. */
	static BackendServer startBackend() throws Exception {
		BackendServer server = BackendServer.start(0);
		System.setProperty(HttpTask.SERVER, server.url());
		return server;
	}

	/** Starts the launcher activity (the Application is already created). */
	void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		push(null, main, -1);
		settle();
	}

	Activity top() {
		return stack.get(stack.size() - 1).controller.get();
	}

	void step(String step) throws Exception {
		String[] words = step.split(" ", 3);
		Dialog dialog = ShadowDialog.getLatestDialog();
		boolean dialogShown = dialog != null && dialog.isShowing();
		if (words[0].equals("click")) {
			int id = id(words[1]);
			View view = dialogShown ? dialog.findViewById(id) : null;
			(view != null ? view : top().findViewById(id)).performClick();
		} else if (words[0].equals("type")) {
			((EditText) top().findViewById(id(words[1]))).setText(words.length > 2 ? words[2] : "");
		} else if (words[0].equals("ok") || words[0].equals("cancel")) {
			((AlertDialog) dialog).getButton(words[0].equals("ok") ? DialogInterface.BUTTON_POSITIVE
					: DialogInterface.BUTTON_NEGATIVE).performClick();
		} else if (words[0].equals("back")) {
			Activity top = top();
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else if (words[0].equals("wait")) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (Double.parseDouble(words[1]) * 1000)));
		} else {
			throw new IllegalArgumentException("unknown step: " + step);
		}
		settle();
	}

	/** Runs the main looper while requests answer, and moves activities as Android would. */
	void settle() throws Exception {
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Entry entry : new ArrayList<Entry>(stack)) {
				Activity activity = entry.controller.get();
				if (activity.isFinishing()) {
					stack.remove(entry);
					entry.controller.pause().stop().destroy();
					if (entry.caller != null && entry.requestCode >= 0) {
						ShadowActivity child = shadowOf(activity);
						shadowOf(entry.caller).callOnActivityResult(entry.requestCode, child.getResultCode(),
								child.getResultIntent());
					}
					if (!stack.isEmpty()) {
						stack.get(stack.size() - 1).controller.restart().resume();
					}
				}
			}
			ShadowActivity.IntentForResult next;
			while (!stack.isEmpty() && (next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
				push(caller(next.requestCode), next.intent, next.requestCode);
			}
			Thread.sleep(20);
		}
	}

	/** The activity that started one for a result (Activity marks itself so), else the top one. */
	private Activity caller(int requestCode) {
		for (int i = stack.size() - 1; requestCode >= 0 && i >= 0; i--) {
			Activity activity = stack.get(i).controller.get();
			if (ReflectionHelpers.<Boolean>getField(activity, "mStartedActivity")) {
				ReflectionHelpers.setField(activity, "mStartedActivity", false);
				return activity;
			}
		}
		return top();
	}

	private void push(Activity caller, Intent intent, int requestCode) throws Exception {
		if (!stack.isEmpty()) {
			stack.get(stack.size() - 1).controller.pause().stop();
		}
		Entry entry = new Entry();
		entry.caller = caller;
		entry.intent = intent;
		entry.requestCode = requestCode;
		entry.controller = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
		stack.add(entry);
		started.add(entry.controller.get().getClass().getSimpleName());
	}

	static int id(String name) {
		Application app = RuntimeEnvironment.getApplication();
		return app.getResources().getIdentifier(name, "id", app.getPackageName());
	}

	/** What is on the screen: the top activity's views, a shown dialog and a new toast. */
	String screen() {
		StringBuilder sb = new StringBuilder();
		if (stack.isEmpty()) {
			return "== (app closed)";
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
		CharSequence toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && !toast.equals(lastToast)) {
			sb.append("== toast: ").append(toast).append('\n');
		}
		lastToast = toast;
		return sb.toString().trim();
	}

	private static void views(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && (view.getId() >>> 24) == 0x7f) {
			String name = view.getResources().getResourceEntryName(view.getId());
			sb.append("  [").append(view.getClass().getSimpleName()).append(' ').append(name).append("] ")
					.append(((TextView) view).getText()).append('\n');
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
