/*
 * Stand-in for the Facebook SDK's SessionState (see Session).
 */
package com.facebook;

public enum SessionState { CREATED, OPENED, CLOSED_LOGIN_FAILED, CLOSED }
