/*
 * Login states stored in AccountManager.status.
 */
package com.obdetix.util;

public enum LoginStatus {
	LOGINED,
	LOGOUT,
	NOTAUTH,
	GUEST
}
