// Stand-in for the Facebook SDK's SessionState: the states a Session can be in.
package com.facebook;

/**
 * Only two states are defined here; the Facebook SDK's SessionState also has CREATED, OPENING,
 * OPENED_TOKEN_UPDATED and CLOSED_LOGIN_FAILED.
 */
public enum SessionState {
	OPENED,
	CLOSED
}
