package com.mobile.bizo.content;

import android.app.Application;

import com.mobile.bizo.common.ConfigDataManager;

import java.io.Serializable;

/**
 * Serializable, so it travels with its ContentHelper in the job's extras.
 */
public interface IContentDataManagerFactory extends Serializable {
	/**
	 * Receives the running Application, and implementations may cast it to their own subclass.
	 */
	ConfigDataManager createDataManager(Application application);
}
