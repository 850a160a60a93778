/*
 * Supplies the item at a given index as an untyped Object.
 */
package com.mobile.bizo.makeababy2;

public interface ItemProvider
{
    Object itemAt(int index);
}
