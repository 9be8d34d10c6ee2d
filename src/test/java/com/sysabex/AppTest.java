/*
 * Shared base for the app's Robolectric tests. A single static StubServer serves every subclass in
 * the JVM, and its url reaches the app through the "sysabex.ip_url" system property. Helpers seed
 * server rows, set the login state through the app's preferences, and drive dialogs. Any step that
 * starts an async task must be followed by waitFor or settle, because results reach views only
 * when the main looper runs the callbacks posted by background threads.
 */
package com.sysabex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sysabex.stub.server.StubServer;
import com.sysabex.until.JSONParser;
import com.sysabex.until.Tools;

/** Runs the app under Robolectric against the stub server, started once in this JVM on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Static, so a test that stops the server must start a replacement before it ends, or every
	 * later test loses its backend.
	 */
	protected static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// BeforeClass runs once per test class, and the null check keeps the first server for all
		// of them.
		if (server == null) {
			// Port 0 lets the system pick a free port. The property is set after start so the url
			// carries the real port.
			server = StubServer.start(0);
			System.setProperty("sysabex.ip_url", server.url());
		}
	}

	/** Idles the main looper until the condition holds: async tasks work on background threads. */
	protected static void waitFor(BooleanSupplier done) {
		// A 15-second deadline. Past it, assertTrue fails the test with "timed out" instead of
		// hanging.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Idling runs main-thread work such as task completions, so the condition can become
			// true. The short sleep gives background threads time to finish.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// One more idle runs anything that was posted just as the condition became true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until no async task runs or waits (AsyncTask's serial executor holds none) and the main looper has handled all that they posted. */
	protected static void settle() {
		// Reads the executor's private fields mActive and mTasks. Holding the executor's monitor
		// keeps the two reads consistent with each other.
		Object serial = AsyncTask.SERIAL_EXECUTOR;
		waitFor(() -> {
			synchronized (serial) {
				// All three must hold together: no task running, none queued, and nothing left for
				// the main looper. This lets a test wait for an outcome that cannot be polled,
				// such as text staying empty.
				return ReflectionHelpers.getField(serial, "mActive") == null
						&& ((Collection<?>) ReflectionHelpers.getField(serial, "mTasks")).isEmpty()
						&& shadowOf(Looper.getMainLooper()).isIdle();
			}
		});
	}

	/** Saves what the activity shows as target/shots/NAME.png (the test class needs NATIVE graphics). */
	protected static void shot(Activity activity, String name) throws Exception {
		View v = activity.getWindow().getDecorView();
		// Uses the decor view's laid-out size, so the activity must already be set up and
		// measured.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		// The "shots" system property can redirect the output. The directory is created if it is
		// missing.
		File dir = new File(System.getProperty("shots", "target/shots"));
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/** A new row in the server's users table: phone, password and the other fields (name, value...). Its Guid. */
	protected static String addUser(String phone, String pwd, String... fields) throws Exception {
		String guid = server.newGuid();
		// Login id, login name and mobile all equal the phone. A later pair in fields with the
		// same name replaces that value.
		JSONObject u = new JSONObject().put("Guid", guid).put("t_User_LoginId", phone).put("t_User_LoginName", phone)
				.put("t_User_Mobile", phone).put("t_User_Pwd", pwd);
		// Fields are read as name/value pairs. An odd count makes fields[i + 1] throw
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < fields.length; i += 2) {
			u.put(fields[i], fields[i + 1]);
		}
		synchronized (server) {
			server.table("users").put(u);
		}
		return guid;
	}

	/** A new user with a complete profile, logged in as the app stores it. */
	protected static String login(String name, String phone) throws Exception {
		// Password "123456" and a picture named after the phone, so phone 123 gives "u123.png".
		String guid = addUser(phone, "123456", "t_User_RealName", name, "t_User_Sex", "男", "t_User_Pic", "u" + phone
				+ ".png", "t_Commity_Guid", "", "t_Commity_ParkNum", "", "t_Commity_Name", "", "ParkName", "", "children", "是");
		// Goes through loggedOut first so the image loader is initialised, then sets the flag and
		// user id that mark a login.
		loggedOut();
		Constants.isLoginFlag = true;
		pref("PREF_KEY_USERID", guid);
		return guid;
	}

	/** Logged out, with the picture loader that the app's start sets up. */
	protected static void loggedOut() {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		}
		Constants.isLoginFlag = false;
		// An empty user id together with the cleared flag marks the logged-out state.
		pref("PREF_KEY_USERID", "");
	}

	/** The server's first users row whose field holds the value, or null. */
	protected static JSONObject user(String field, String value) {
		JSONArray rows = server.rows("users", field, value);
		return rows.length() == 0 ? null : rows.optJSONObject(0);
	}

	/** Posts the fields (name, value, name, value...) to the server's route; its trimmed reply. */
	protected static String post(String route, String... fields) {
		List<NameValuePair> p = new ArrayList<NameValuePair>();
		for (int i = 0; i < fields.length; i += 2) {
			p.add(new BasicNameValuePair(fields[i], fields[i + 1]));
		}
		// Trimmed so replies compare directly with short values such as "ok".
		return new JSONParser().makeHttpRequest(server.url() + route, "POST", p).trim();
	}

	protected static String pref(String key) {
		return Tools.getPreference(RuntimeEnvironment.getApplication(), key);
	}

	protected static void pref(String key, String value) {
		Tools.savePreference(RuntimeEnvironment.getApplication(), key, value);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static int count(ListView list) {
		// A list without an adapter counts as zero rows, so waits can poll a list before its data
		// is set.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** The text of the view in the list's row i. */
	protected static String row(ListView list, int i, int id) {
		// Builds a fresh row view with no convertView, so it reflects the adapter's data rather
		// than what is on screen.
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
	}

	/** The next screen the activity starts, once its async tasks got there. */
	protected static Intent started(Activity a) {
		final Intent[] got = new Intent[1];
		// The one-element array carries the result out of the lambda. getNextStartedActivity
		// removes the intent it returns, so each call sees a later start.
		waitFor(() -> (got[0] = shadowOf(a).getNextStartedActivity()) != null);
		return got[0];
	}

	/** Types the text into the latest dialog's input (et_carNum) and presses its OK button. */
	protected static void type(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.et_carNum)).setText(text);
		d.findViewById(R.id.btn_ok).performClick();
	}

	/** The message of the latest alert dialog, or null. */
	protected static String message() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? null : String.valueOf(shadowOf(d).getMessage());
	}

	/** Presses the latest alert dialog's positive button. */
	protected static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A condition that is already true just idles the main looper once, so the click's posted
		// effects run.
		waitFor(() -> true);
	}
}
