/*
 * Stand-in for the Batch SDK's FailReason (see Batch).
 */
package com.batch.android;

public enum FailReason { NETWORK_ERROR, INVALID_CODE, MISMATCH_CONDITIONS, UNEXPECTED_ERROR }
