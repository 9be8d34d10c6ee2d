/* Stand-in for the QQ SDK's UiError (QQ sign-in is not served here): the stand-in never fails. */
package com.tencent.tauth;

/**
 * Empty here, unlike the SDK's, which carries errorCode, errorMessage and errorDetail.
 */
public class UiError {
}
