/*
 * Holds the outcome passed from KeyModuleTask to listeners: a success flag plus a result object,
 * which KeyModuleTask sets to a KeyModuleResult; notifiable keeps its initial true.
 */
package com.mobile.bizo.key;

public final class KeyTaskResult {
	private boolean notifiable = true;
	private boolean success;
	private Object result;

	public KeyTaskResult(boolean notifiable, boolean success, String toastMsg) {
		this.success = success;
	}

	public final boolean isNotifiable() {
		return notifiable;
	}

	public final boolean isSuccess() {
		return success;
	}

	public final Object getResult() {
		return result;
	}

	public final void setResult(Object result) {
		this.result = result;
	}
}
