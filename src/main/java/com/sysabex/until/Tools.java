/*
 * Static helpers shared by the screens: string preferences in the private "sysabex" file, short
 * toasts, starting an activity by class, a connectivity check, and JPEG-plus-Base64 encoding of a
 * bitmap.
 */
package com.sysabex.until;

import java.io.ByteArrayOutputStream;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.widget.Toast;

public class Tools {
	private static final String PREF = "sysabex";

	public static void savePreference(Context context, String key, String value) {
		// commit() writes synchronously, so the value is on disk before this returns.
		context.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/** The saved value, or "0" for a key never saved. */
	public static String getPreference(Context context, String key) {
		// Callers passing the user id get "0", not null, when nobody has saved one.
		return context.getSharedPreferences(PREF, Context.MODE_PRIVATE).getString(key, "0");
	}

	/** A value from the preference file of the given name. */
	public static String getPreference2(Context context, String file, String key) {
		SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
		// Unlike getPreference, a missing key here yields "".
		return sp.getString(key, "");
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void startActivity(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}

	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A missing connectivity service or no active network both count as not connected.
		return info != null && info.isConnected();
	}

	public static String Bitmap2StrByBase64(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG at quality 80 is lossy, and any transparency in the bitmap is lost.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		// Base64.DEFAULT wraps the output with line breaks, so the string contains newlines.
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}
}
