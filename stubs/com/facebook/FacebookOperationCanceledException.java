/*
 * Stand-in for the Facebook SDK's FacebookOperationCanceledException (see Session).
 */
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {
    public FacebookOperationCanceledException(String message) {
        super(message);
    }
}
