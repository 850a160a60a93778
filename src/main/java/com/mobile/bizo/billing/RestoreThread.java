package com.mobile.bizo.billing;

/**
 * Directly Thread implementation responsible for working with "restoring purchases"
 * operation to avoid some possible hanging of UI thread.
 */
final class RestoreThread extends Thread {
    public RestoreThread(ThreadGroup group, Runnable r) {
        // Runs inside RestoreThreadGroup so that its uncaught exceptions are logged.
        super(group, r);
    }
}
