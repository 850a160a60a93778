/*
 * Stand-in for the Facebook SDK's FacebookServiceException (see Session).
 */
package com.facebook;

public class FacebookServiceException extends FacebookException {
    private final FacebookRequestError error;

    public FacebookServiceException(FacebookRequestError error, String message) {
        super(message);
        this.error = error;
    }

    /** getRequestError */
    public FacebookRequestError a() {
        return error;
    }
}
