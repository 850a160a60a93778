/*
 * Stand-in for the Batch SDK's StateAction (see RuntimeManager).
 */
package com.batch.android.runtime;

public interface StateAction {
    void run(State state);
}
