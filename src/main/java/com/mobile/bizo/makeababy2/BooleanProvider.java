/*
 * Supplies a Boolean on demand; the boxed type lets an implementation return null.
 */
package com.mobile.bizo.makeababy2;

public interface BooleanProvider {
	Boolean getValue();
}
