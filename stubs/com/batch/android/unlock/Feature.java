/*
 * Stand-in for the Batch SDK's internal base of its modules (see com.batch.android.Batch).
 */
package com.batch.android.unlock;

public abstract class Feature {
    public abstract String getName();

    public abstract int getUnlockStatus();

    public abstract void onStart();

    public abstract void stop();

    public abstract void clearListeners();
}
