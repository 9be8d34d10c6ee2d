/*
 * Stand-in for the QQ SDK's QQAuth (QQ sign-in is not served here): only the members the app
 * calls. No QQ account is asked: a test or the example sets the openid of the next sign-in with
 * signInAs; login hands it to the listener once ({"openid": ...}) and cancels when none is set.
 */
package com.tencent.connect.auth;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.content.Context;

import com.tencent.tauth.IUiListener;

public class QQAuth {
	private static String next;

	private final QQToken token = new QQToken();

	/** The openid the next sign-in gives (set by a test or the example, not by the app). */
	public static synchronized void signInAs(String openId) {
		next = openId;
	}

	private static synchronized String take() {
		String id = next;
		next = null;
		return id;
	}

	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth();
	}

	public boolean isSessionValid() {
		return token.openId != null;
	}

	public QQToken getQQToken() {
		return token;
	}

	/**
	 * Unlike the SDK, which opens the QQ sign-in page and later also answers with an access token,
	 * this answers at once with only the openid.
	 */
	public int login(Activity activity, String scope, IUiListener listener) {
		String id = take();
		if (id == null) {
			listener.onCancel();
			return 0;
		}
		token.openId = id;
		try {
			listener.onComplete(new JSONObject().put("openid", id));
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return 0;
	}

	public void logout(Context context) {
		token.openId = null;
	}
}
