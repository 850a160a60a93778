/*
 * Wraps one list row, holding either a user object or an ad view. When an ad fails to load, a
 * locally built view can be attached and is then shown in its place.
 */
package com.mobile.bizo.ads;

import android.view.View;

import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;
import java.util.List;

//wraps user items and google's native ads item in same class
public class NativeExpressAdapterItem {
	public final Object item;
	protected NativeExpressAdView adView;
	protected View localAdView;

	public NativeExpressAdapterItem(Object item) {
		this.item = item;
		this.adView = null;
	}
	
	public NativeExpressAdapterItem(NativeExpressAdView adView) {
		this.item = null;
		this.adView = adView;
	}

	/**
	 * A null item is what marks a row as an ad, since the ad constructor always stores null there.
	 */
	public boolean isAdItem() {
		return item == null;
	}
	
	public void setLocalAdView(View view) {
		this.localAdView = view;
	}
	
	/**
	 * The local fallback view takes priority once set. Until then the express ad view is returned.
	 */
	public View getAvailableAdView() {
		if(localAdView != null) {
			return localAdView;
		} else {
			return adView;
		}
	}
	
	public void destroyAdView() {
		adView.destroy();
	}
	
	public static List convertItems(List items) {
		List result = new ArrayList();
		for(Object o : items) {
			result.add(new NativeExpressAdapterItem(o));
		}
		return result;
	}
}
