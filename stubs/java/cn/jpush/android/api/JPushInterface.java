/*
 * Stand-in for JPush's JPushInterface (push messages), which no registry here serves: only the
 * members the app calls. No push is sent or received; the registration id is a fixed one per
 * package, which the app hands to the server on login.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	/** The device's push registration id. */
	public static String getRegistrationID(Context context) {
		// Real JPush returns the id its servers assign to the device on registration; nothing
		// registers here.
		return "jpush-" + context.getPackageName();
	}
}
