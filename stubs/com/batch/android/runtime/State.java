/*
 * Stand-in for the Batch SDK's runtime state (see RuntimeManager).
 */
package com.batch.android.runtime;

public enum State { OFF, READY }
