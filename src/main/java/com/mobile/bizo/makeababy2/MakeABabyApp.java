/*
 * Configures crash reporting for the app by passing a report form URI and reporter login details
 * to the shared base class.
 */
package com.mobile.bizo.makeababy2;

import com.mobile.bizo.common.AppLibraryApp;

import org.acra.config.ConfigurationBuilder;

public class MakeABabyApp extends AppLibraryApp {
	@Override
	protected ConfigurationBuilder configureACRA() {
		return super.configureACRAlyzer(getACRAlyzerFormUri("ACRA_FORM_ID"), "REPORTER_LOGIN", "REPORTER_PASSWORD");
	}
}
