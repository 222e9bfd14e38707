/*
 * The three login states: not logged in, guest, and full account.
 */
package com.sdk.commplatform.entry;

public enum LoginStatus {
	NotLogin, GuestLogin, AccountLogin
}
