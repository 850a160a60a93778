/*
 * Starts an AsyncTask on the shared thread pool on API 11 and later, so tasks can run in parallel,
 * and uses plain execute on older versions.
 */
package com.mobile.bizo.common;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

public class AsyncTaskHelper {
	@TargetApi(11)
	public static <P> void executeAsyncTaskParallel(AsyncTask<P, ?, ?> asyncTask, P... params) {
		if (Build.VERSION.SDK_INT >= 11) {
			asyncTask.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			asyncTask.execute(params);
		}

	}
}
