/*
 * Defines the callback contract between a KeyTask and its observers: progress with an optional
 * message and value, then the final result.
 */
package com.mobile.bizo.key;

public interface TaskListener {

	void onResult(KeyTaskResult result);

	void onProgress(String statusMessage, Integer progress);

}
