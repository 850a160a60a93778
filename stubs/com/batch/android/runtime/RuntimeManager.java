/*
 * Stand-in for the Batch SDK's runtime (see com.batch.android.Batch): runs actions at once, posts
 * callbacks to the main thread and knows whether Batch is started.
 */
package com.batch.android.runtime;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class RuntimeManager {
    private static final RuntimeManager INSTANCE = new RuntimeManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private State state = State.OFF;

    public static RuntimeManager getInstance() {
        return INSTANCE;
    }

    public synchronized void start(Context context) {
        this.context = context;
        state = State.READY;
    }

    public synchronized void stop() {
        state = State.OFF;
    }

    public synchronized Context getContext() {
        return context;
    }

    public boolean run(Runnable action) {
        action.run();
        return true;
    }

    public synchronized boolean run(StateAction action) {
        action.run(state);
        return true;
    }

    public boolean post(Runnable action) {
        return mainHandler.post(action);
    }
}
