package com.mobile.bizo.makeababy2;

import android.content.Context;

import com.mobile.bizo.server.LocalServer;

import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * The app as Robolectric runs it: the same app, with the local stand-in server started and the
 * server addresses pointed at it before anything can reach them.
 */
public class TestMakeABabyApp extends MakeABabyApp {
    @Override
    protected void attachBaseContext(Context base) {
        // Started before super.attachBaseContext, so anything the app does while attaching already
        // finds the server running.
        try {
            LocalServer.start();
        } catch (IOException | GeneralSecurityException e) {
            // attachBaseContext cannot throw checked exceptions, so a failed start aborts app
            // creation unchecked.
            throw new IllegalStateException(e);
        }
        super.attachBaseContext(base);
    }
}
