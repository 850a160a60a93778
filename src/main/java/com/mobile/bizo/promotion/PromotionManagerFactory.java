/*
 * Supplies the application's promotion ConfigDataManager to the content code; the Application must
 * be an AppLibraryApp or the cast throws. The class is Serializable with a fixed serialVersionUID.
 */
package com.mobile.bizo.promotion;

import android.app.Application;

import com.mobile.bizo.common.AppLibraryApp;
import com.mobile.bizo.common.ConfigDataManager;
import com.mobile.bizo.content.IContentDataManagerFactory;

import java.io.Serializable;

public class PromotionManagerFactory implements IContentDataManagerFactory, Serializable {
	private static final long serialVersionUID = 1L;
	
	@Override
	public ConfigDataManager createDataManager(Application application) {
		return ((AppLibraryApp)application).getPromotionManager();
	}
}
