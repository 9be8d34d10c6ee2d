/* Stand-in for the QQ SDK's IUiListener (QQ sign-in is not served here): what a sign-in answers. */
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
