/* Stand-in for the QQ SDK's QQToken (QQ sign-in is not served here): the signed-in openid. */
package com.tencent.connect.auth;

/**
 * Unlike the SDK's, it holds no access token.
 */
public class QQToken {
	String openId;

	public String getOpenId() {
		return openId;
	}
}
