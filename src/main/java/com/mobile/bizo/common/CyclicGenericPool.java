package com.mobile.bizo.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps reusable objects, up to a maximum count, to avoid repeated allocation. All state changes
 * are synchronized.
 */
public abstract class CyclicGenericPool {

    // ===========================================================
    // Fields
    // ===========================================================

	private final ArrayList mAvailableItems;
	private final int mAvailableItemCountMaximum;
	private final int mGrowth;
	
	private int mUnrecycledItemCount;

    // ===========================================================
    // Constructors
    // ===========================================================

	public CyclicGenericPool() {
		this(0);
	}

	public CyclicGenericPool(final int pInitialSize) {
		this(pInitialSize, 1);
	}

	public CyclicGenericPool(final int pInitialSize, final int pGrowth) {
		this(pInitialSize, pGrowth, Integer.MAX_VALUE);
	}

	public CyclicGenericPool(final int pInitialSize, final int pGrowth, final int pAvailableItemsMaximum) {
		if(pGrowth <= 0) {
			throw new IllegalArgumentException("pGrowth must be greater than 0!");
		}
		if(pAvailableItemsMaximum < 0) {
			throw new IllegalArgumentException("pAvailableItemsMaximum must be at least 0!");
		}
		this.mGrowth = pGrowth;
		this.mAvailableItemCountMaximum = pAvailableItemsMaximum;
		this.mAvailableItems = new ArrayList(pInitialSize);

		if(pInitialSize > 0) {
			this.batchAllocatePoolItems(pInitialSize);
		}
	}

    // ===========================================================
    // Getter & Setter
    // ===========================================================

	/**
	 * @return the current amount of items that were {@link #obtainPoolItem()}'ed but not yet {@link #recyclePoolItem(Object)}'ed.
	 */
	public synchronized int getUnrecycledItemCount() {
		return this.mUnrecycledItemCount;
	}

	/**
	 * @return the current amount of items that are available within this {@link CyclicGenericPool}.
	 */
	public synchronized int getAvailableItemCount() {
		return this.mAvailableItems.size();
	}

	/**
	 * @return a unmodifiableList of all currently available items in this {@link CyclicGenericPool}.
	 */
	public synchronized List getAvailableItems() {
		return Collections.unmodifiableList(this.mAvailableItems);
	}

	/**
	 * @return the maximum amount of items that are stored within this {@link CyclicGenericPool}.
	 */
	public int getAvailableItemCountMaximum() {
		return this.mAvailableItemCountMaximum;
	}

    // ===========================================================
    // Methods
    // ===========================================================
    
	protected Object onHandleAllocatePoolItem() {
		return this.onAllocatePoolItem();
	}
	protected abstract Object onAllocatePoolItem();

	public synchronized void batchAllocatePoolItems(final int pCount) {
		final ArrayList availableItems = this.mAvailableItems;
		// Never fills beyond the maximum; with the default maximum of Integer.MAX_VALUE this is
		// just pCount.
		final int max = this.mAvailableItemCountMaximum - availableItems.size();
		for(int i = Math.min(pCount, max) - 1; i >= 0; i--) {
			availableItems.add(this.onHandleAllocatePoolItem());
		}
	}

	/**
	 * Get a present item from the pool. If there is none present, a new item will be allocated.
	 */
	public synchronized Object obtainPoolItem() {
		Object pItem;
		if(this.mAvailableItems.size() > 0) {
			// Items are taken from the front and recycled to the back, so items are reused in
			// rotation.
			pItem = this.mAvailableItems.remove(0);
		} else {
			// With a maximum of 0 nothing can be stored, so batch allocation would add nothing and
			// remove(0) would throw.
			if((this.mGrowth == 1) || (this.mAvailableItemCountMaximum == 0)) {
				pItem = this.onHandleAllocatePoolItem();
			} else {
				this.batchAllocatePoolItems(this.mGrowth);
				pItem = this.mAvailableItems.remove(0);
			}
			// Can only happen if this Pool has not been preallocated with a
			// sufficient size
			Log.v("CyclicGenericPool", this.getClass().getName() + "<" + pItem.getClass().getSimpleName() + "> was exhausted, with " + this.mUnrecycledItemCount + " item not yet recycled. Allocated " + this.mGrowth + " more.");
		}
		this.onHandleObtainItem(pItem);
		this.mUnrecycledItemCount++;

		return pItem;
	}

	protected void onHandleObtainItem(final Object pItem) {

	}

	public synchronized void recyclePoolItem(final Object pItem) {
		if(pItem == null) {
			throw new IllegalArgumentException("Cannot recycle null item!");
		}

		this.onHandleRecycleItem(pItem);

		// Items beyond the maximum are dropped rather than kept, but they still count as recycled.
		if(this.mAvailableItems.size() < this.mAvailableItemCountMaximum) {
			this.mAvailableItems.add(pItem);
		}
		
		this.mUnrecycledItemCount--;

		if(this.mUnrecycledItemCount < 0) {
			Log.e("CyclicGenericPool", "More items recycled than obtained!");
		}
	}

	protected void onHandleRecycleItem(final Object pItem) {

	}

	public synchronized void shufflePoolItems() {
		Collections.shuffle(this.mAvailableItems);
	}
}
