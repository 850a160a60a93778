/*
 * Stand-in for the Batch SDK's CodeErrorInfoType (see Batch).
 */
package com.batch.android;

public enum CodeErrorInfoType { ALREADY_CONSUMED, NOT_FOUND }
