/*
 * Single-method interface for anything that reports a count of items.
 */
package com.mobile.bizo.makeababy2;

public interface CountSource {
	int getCount();
}
