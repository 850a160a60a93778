package com.mobile.bizo.makeababy2;

/**
 * Returns the item at a given index.
 */
public abstract interface ItemProvider
{
    public abstract Object itemAt(int paramInt);
}
