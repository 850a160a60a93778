/*
 * ListView adapter that mixes user rows with ad rows. The constructor wraps each user object in a
 * NativeExpressAdapterItem, then inserts ad items at evenly spaced positions into the same list
 * given to ArrayAdapter. Each ad item holds a NativeExpressAdView that starts loading at once. If
 * loading fails, the listener builds an in-house view from a shuffled NativeAdData entry, stores
 * it on the item, and refreshes the list. getView routes ad rows to getAdItemView and user rows to
 * the abstract getNonAdItemView, and destroyAds destroys the ad rows and removes them.
 */
package com.mobile.bizo.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class NativeExpressAdapter extends ArrayAdapter {
	private List objects;
	private NativeAdsManager localAdsManager;
	NativeAdsComposer localAdsComposer;
	private int allAdsCount;
	
	public NativeExpressAdapter(Context context, List objects, NativeAdsConfig config, NativeAdsManager localAdsManager, NativeAdsComposer localAdsComposer) {
		this(context, 0 , 0, NativeExpressAdapterItem.convertItems(objects), config, localAdsManager, localAdsComposer);
	}

	private NativeExpressAdapter(Context context, int resource, int textViewResourceId, List objects, NativeAdsConfig config, NativeAdsManager localAdsManager, NativeAdsComposer localAdsComposer) {
		// The same list object is passed to the superclass and kept here, so initAds and
		// destroyAds change it in place.
		super(context, resource, textViewResourceId, (List)objects);
		this.objects = objects;
		this.localAdsManager = localAdsManager;
		this.localAdsComposer = localAdsComposer;
		initAds(context, config);	
	}
	
	@SuppressWarnings("unchecked")
	protected void initAds(final Context context, final NativeAdsConfig config) {				
		// The downloaded ads are used when present; otherwise the built-in defaults are used. The
		// list is shuffled so each adapter pairs its slots with ads in a random order.
		List localData = localAdsManager.createDownloadedNativeAdData();
		if(localData == null || localData.isEmpty()) {
			localData = localAdsManager.createDefaultNativeAdData();
		}		
		Collections.shuffle(localData);

		// The count is taken over the user rows before any insert. With 10 rows, firstAdPos 2 and
		// adsPosDiff 4, it is 1 + (10-2-1)/4 = 2, capped by maxAds, giving ads at 2 and 6. When
		// firstAdPos lies past the end, the result is 0 or negative and the loop does not run.
		allAdsCount = Math.min(config.maxAds, ((config.firstAdPos < getCount() ? 1 : 0) + (getCount() - config.firstAdPos - 1) / config.adsPosDiff));
		for (int i = 0; i < allAdsCount; i++) {
			final int pos = config.firstAdPos + config.adsPosDiff * i;

			NativeExpressAdView mAdView = createNativeExpressAdView(context, config);
			final NativeExpressAdapterItem item = new NativeExpressAdapterItem(mAdView);
			// Each position counts the ads already inserted. The second ad at 6 therefore sits
			// after four user rows that follow the first ad.
			objects.add(pos, item);
			
			// The index wraps around, so with 3 local ads and 5 slots, slots 3 and 4 reuse the
			// first two entries.
			final NativeAdData data = (NativeAdData)localData.get(i % localData.size());
			
			mAdView.setAdListener(new AdListener(){				
				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					
					int width = config.adSize.getWidthInPixels(context);
					int height = config.adSize.getHeightInPixels(context);
					View localView = localAdsComposer.composeAd(context, data, width, height);
					item.setLocalAdView(localView);

					notifyDataSetChanged();
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
				}
			});
			
			AdRequest.Builder builder = new AdRequest.Builder();
			mAdView.loadAd(builder.build());
		}
	}
	
	protected NativeExpressAdView createNativeExpressAdView(Context context, NativeAdsConfig config) {
		NativeExpressAdView mAdView = new NativeExpressAdView(context);
		mAdView.setAdSize(config.adSize);
		mAdView.setAdUnitId(config.adUnitId);
		return mAdView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NativeExpressAdapterItem item = (NativeExpressAdapterItem)getItem(position);
		if (item.isAdItem()) {
			return getAdItemView(item.getAvailableAdView(), position, convertView, parent);
		} else {
			return getNonAdItemView(item.item, position, convertView, parent);
		}
	}

	/** Ad rows keep their own views, so the list recycles none of them into other rows. */
	@Override
	public int getItemViewType(int position) {
		return ((NativeExpressAdapterItem)getItem(position)).isAdItem() ? IGNORE_ITEM_VIEW_TYPE : 0;
	}

	/**
	 * Removal goes through the iterator, so it is applied to the list while walking it. Afterwards
	 * getCount covers only user rows.
	 */
	public synchronized void destroyAds() {
		// ad items are removed from the list entirely, not only destroyed
		for (Iterator it = objects.iterator(); it.hasNext();) {
			NativeExpressAdapterItem item = (NativeExpressAdapterItem)it.next();
			if (item.isAdItem()) {
				item.destroyAdView();
				it.remove();
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns the wrapped user object, or null for ad rows and for anything that isn't a
	 * NativeExpressAdapterItem.
	 */
	public Object getUserItemFromAdapterItem(Object item) {
		Object userItem = null;
		if (item instanceof NativeExpressAdapterItem) {
			try {
				userItem = ((NativeExpressAdapterItem)item).item;
			} catch (ClassCastException e) {		
			}
		}
		return userItem;
	}
	
	/**
	 * Creates user item GUI
	 * @param item item of adapter (user item)
	 * @param position nth position of the list
	 * @return GUI of the list item
	 */
	public abstract View getNonAdItemView(Object item, int position, View convertView, ViewGroup parent);

	/**
	 * Wraps ad view in whatever View class you like. Just wrap.
	 * @param view ad view to wrap
	 * @param position nth position of the list
	 * @return wrapped advertisement GUI
	 */
	public View getAdItemView(View view, int position, View convertView, ViewGroup parent) {
		return view;
	}
}
