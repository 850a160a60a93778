/*
 * A task that is begun by start and is given a TaskListener through setListener.
 */
package com.mobile.bizo.key;

public interface KeyTask {
	void start();

	void setListener(TaskListener listener);
}
