/*
 * Stand-in for the QQ SDK's Tencent (QQ sign-in is not served here): only the members the app
 * calls. Its login is QQAuth's: it hands the listener the openid a test or the example set with
 * QQAuth.signInAs, and cancels otherwise.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.auth.QQAuth;

public class Tencent {
	private final QQAuth auth;

	private Tencent(QQAuth auth) {
		this.auth = auth;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(QQAuth.createInstance(appId, context));
	}

	/**
	 * Unlike the SDK, it shows no QQ sign-in page and answers at once.
	 */
	public int login(Activity activity, String scope, IUiListener listener) {
		return auth.login(activity, scope, listener);
	}
}
