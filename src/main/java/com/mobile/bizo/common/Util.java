/*
 * Base-2 logarithm by change of base: log2(8) gives 3, within rounding.
 */
package com.mobile.bizo.common;

public final class Util {
	private Util() {
	}

	public static double log2(double value) {
		return Math.log(value) / Math.log(2);
	}
}
