/*
 * Drives the app under Robolectric from a script of actions read from standard input, and keeps
 * its own back stack of activity controllers. main points XML parsing at
 * NamespaceAwareSAXParserFactory, creates the feed server and runs the single test through
 * JUnitCore. run opens the launcher activity and then, for each line, calls act to perform the
 * action and settle to catch up with the app. settle drains the main looper, starts requested
 * activities through start, tears down finishing ones, and prints and draws the screen. start and
 * settle share current and stack, and settle is what returns to a covered screen.
 */
package com.galvara.t20worldcup.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stub.FeedServer;

/**
 * The start: runs the app in Robolectric as a phone would. The feed stand-in serves a folder
 * (stubs/feeds unless one is given), the launcher's activity starts, and then each line of
 * standard input is one user action:
 *   tap ID       clicks the view with that id name
 *   menu N       chooses the action bar menu item with id N
 *   row N        taps list row N (from 0)
 *   back         presses Back
 *   button TEXT  presses the shown dialog's button with that text
 * After each action the screen now shown is printed and drawn to target/phone/NN-Activity.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {
	/**
	 * Holds the activities covered by a newer one, most recent on top. start pushes the covered
	 * one unless it is already finishing, and settle pops it back once the screen above finishes.
	 */
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	/**
	 * Holds the controller of the shown activity. It becomes null when a finish leaves the stack
	 * empty, and that ends the input loop in run.
	 */
	private ActivityController<? extends Activity> current;
	/**
	 * Counts the toasts already reported, so settle prints a toast only when ShadowToast's count
	 * has grown past this number.
	 */
	private int toasts;
	/**
	 * Numbers the pictures. show increments it before use, so the first file is named
	 * 01-<Activity>.png.
	 */
	private int screens;

	public static void main(String[] args) throws Exception {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		// Both properties are set before JUnitCore runs the test. The SAX property sends the app's
		// parsing through the namespace-aware factory, so its handlers receive localName as they
		// would on Android.
		System.setProperty("javax.xml.parsers.SAXParserFactory", NamespaceAwareSAXParserFactory.class.getName());
		// The feed folder comes from the first argument, or stubs/feeds if none is given. The
		// server is stopped only after JUnitCore returns.
		FeedServer server = new FeedServer(new File(args.length > 0 ? args[0] : "stubs/feeds"));
		org.junit.runner.Result result = new JUnitCore().run(Phone.class);
		// Failures are printed as stack traces rather than thrown. The exit code is 0 only when
		// the run succeeded.
		result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
		server.stop();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		// Runs each AsyncTask's background work at once on the calling thread. Its onPostExecute
		// is still posted to the main looper, so settle's idle delivers it.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		String packageName = RuntimeEnvironment.getApplication().getPackageName();
		// The launch intent names the launcher activity's component, which start needs in order to
		// load the class.
		start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName));
		settle();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		// Reading stops at end of input, or once current is null because the app has closed.
		for (String line; current != null && (line = in.readLine()) != null;) {
			if (line.trim().isEmpty())
				continue;
			System.out.println("> " + line.trim());
			// Splits the line into the action word and the rest, with a limit of two parts. For
			// example, "button Yes please" keeps "Yes please" as the argument.
			act(line.trim().split("\\s+", 2));
			settle();
		}
	}

	private void act(String[] words) {
		Activity activity = current.get();
		String arg = words.length > 1 ? words[1] : "";
		switch (words[0]) {
		case "tap":
			// getIdentifier returns 0 for an unknown id name, and the next line turns that into a
			// missing view.
			int id = activity.getResources().getIdentifier(arg, "id", activity.getPackageName());
			View view = id == 0 ? null : activity.getWindow().getDecorView().findViewById(id);
			if (view == null)
				System.out.println("No view " + arg);
			else
				view.performClick();
			break;
		case "menu":
			// clickMenuItem returns false when no menu item has that id. A non-numeric N throws
			// NumberFormatException out of run and ends the session as a test failure.
			if (!shadowOf(activity).clickMenuItem(Integer.parseInt(arg)))
				System.out.println("No menu item " + arg);
			break;
		case "row":
			// Only lists that use android.R.id.list are found.
			ListView list = activity.getWindow().getDecorView().findViewById(android.R.id.list);
			int row = Integer.parseInt(arg);
			if (list == null || list.getAdapter() == null || row >= list.getAdapter().getCount())
				System.out.println("No row " + arg);
			else
				list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
			break;
		case "back":
			activity.onBackPressed();
			break;
		case "button":
			// Only the latest dialog is searched, and button text must match exactly. When several
			// buttons match, the loop keeps the last one in the order positive, negative, neutral,
			// so neutral wins.
			Dialog dialog = ShadowDialog.getLatestDialog();
			View button = null;
			if (dialog instanceof AlertDialog && dialog.isShowing())
				for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL })
					if (((AlertDialog) dialog).getButton(which) != null && arg.equals(((AlertDialog) dialog).getButton(which).getText().toString()))
						button = ((AlertDialog) dialog).getButton(which);
			if (button == null)
				System.out.println("No dialog button " + arg);
			else
				button.performClick();
			break;
		default:
			// Any unknown action word only prints this usage line.
			System.out.println("Actions: tap ID | menu N | row N | back | button TEXT");
		}
	}

	/** Lets the app finish its work, starts what it asked for and prints the screen. */
	private void settle() throws Exception {
		// Runs queued main-thread work, such as click handlers and delivered AsyncTask results, so
		// their startActivity calls are recorded before the loop below reads them.
		shadowOf(Looper.getMainLooper()).idle();
		// Intents for the app's own package are started in order. Any others, such as a browser's
		// ACTION_VIEW, have no activity here and are only printed.
		for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			if (next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName()))
				start(next);
			else
				System.out.println("Outside intent: " + next.getAction() + " " + next.getDataString());
		}
		// Tears down each finishing activity and restarts the one beneath it. This repeats because
		// the restored activity may itself be finishing.
		while (current != null && current.get().isFinishing()) {
			current.pause().stop().destroy();
			current = stack.isEmpty() ? null : stack.pop();
			if (current != null)
				current.restart().resume();
		}
		if (current == null) {
			System.out.println("The app has closed.");
			return;
		}
		// Runs before the second idle, so work posted by onPageFinished is done before the screen
		// is printed.
		finishPages(current.get().getWindow().getDecorView());
		shadowOf(Looper.getMainLooper()).idle();
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		}
		show(current.get());
	}

	@SuppressWarnings("unchecked")
	private void start(Intent intent) throws Exception {
		// The order follows Android: the old screen pauses, the new one is created and resumed,
		// and then the old one stops.
		if (current != null)
			current.pause();
		ActivityController<? extends Activity> next = Robolectric.buildActivity(
				(Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
		if (current != null) {
			current.stop();
			// A screen that finished before starting the next one, as the menu does, is destroyed
			// rather than stacked, so Back cannot return to it.
			if (current.get().isFinishing())
				current.destroy();
			else
				stack.push(current);
		}
		current = next;
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void show(Activity activity) throws Exception {
		// Two frames' time lets the screen lay out, and the pictures its rows asked for arrive.
		for (int frame = 0; frame < 2; frame++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		System.out.println("== " + activity.getClass().getSimpleName());
		List<String> lines = new ArrayList<>();
		// Only the content view is described, which leaves out the action bar.
		describe(activity.getWindow().getDecorView().findViewById(android.R.id.content), lines, "  ");
		lines.forEach(System.out::println);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			List<String> texts = new ArrayList<>();
			// Describes the dialog's whole decor, so its title, message and button labels are
			// joined with " | ".
			describe(dialog.getWindow().getDecorView(), texts, "");
			System.out.println("Dialog: " + String.join(" | ", texts));
		}
		View decor = activity.getWindow().getDecorView();
		// Bitmap.createBitmap rejects a zero width or height, so this depends on the decor having
		// been laid out.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// For example, a third screen showing RSSListActivity is saved as
		// target/phone/03-RSSListActivity.png.
		File file = new File("target/phone", String.format("%02d-%s.png", ++screens, activity.getClass().getSimpleName()));
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + file.getPath());
	}

	/** Robolectric's WebView loads nothing, so the phone tells each page's client it finished. */
	private static void finishPages(View view) {
		// A WebView that has a client is told it finished with its last loaded URL, which is null
		// after loadData. Views inside a WebView are not searched.
		if (view instanceof WebView && shadowOf((WebView) view).getWebViewClient() != null)
			shadowOf((WebView) view).getWebViewClient().onPageFinished((WebView) view, shadowOf((WebView) view).getLastLoadedUrl());
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				finishPages(((ViewGroup) view).getChildAt(i));
	}

	/** Adds a line for each text, picture, page and list row under view. */
	private void describe(View view, List<String> lines, String indent) {
		// A view that is not VISIBLE, including its whole subtree, adds nothing.
		if (view == null || view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof WebView) {
			WebView web = (WebView) view;
			// Prefers the loaded URL, then base-URL data, then plain data, and falls back to an
			// empty string.
			String page = shadowOf(web).getLastLoadedUrl() != null ? shadowOf(web).getLastLoadedUrl()
					: shadowOf(web).getLastLoadDataWithBaseURL() != null ? shadowOf(web).getLastLoadDataWithBaseURL().data
					: shadowOf(web).getLastLoadData() != null ? shadowOf(web).getLastLoadData().data : "";
			lines.add(indent + "[page " + page + "]");
		} else if (view instanceof ListView) {
			ListView list = (ListView) view;
			Adapter adapter = list.getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				List<String> row = new ArrayList<>();
				// Rows on screen are read from the list's children, offset by the first visible
				// position, so their loaded pictures appear. For example, with first visible
				// position 3, row 5 is child 2. Rows off screen get a fresh adapter view.
				View shown = list.getChildAt(i - list.getFirstVisiblePosition());
				describe(shown != null ? shown : adapter.getView(i, null, list), row, "");
				lines.add(indent + "row " + i + ": " + String.join(" | ", row));
			}
		} else if (view instanceof TextView) {
			// Buttons are TextViews, so their labels are listed too. Empty texts are skipped.
			if (((TextView) view).getText().length() > 0)
				lines.add(indent + ((TextView) view).getText());
		} else if (view instanceof ImageView) {
			// A picture is reported only by its drawable's intrinsic size.
			if (((ImageView) view).getDrawable() != null)
				lines.add(indent + "[picture " + ((ImageView) view).getDrawable().getIntrinsicWidth() + "x"
						+ ((ImageView) view).getDrawable().getIntrinsicHeight() + "]");
		} else if (view instanceof ViewGroup) {
			// Other groups are flattened without any extra indent.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				describe(((ViewGroup) view).getChildAt(i), lines, indent);
		}
	}
}
