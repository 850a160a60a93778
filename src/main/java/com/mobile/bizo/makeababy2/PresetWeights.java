/*
 * Holds five rows of three weights, and each row sums to one.
 */
package com.mobile.bizo.makeababy2;

public final class PresetWeights {
	
	public static final float[][] weights = {
		{0.4f, 0.6f, 0.0f},
		{0.4f, 0.0f, 0.6f},
		{0.0f, 0.5f, 0.5f},
		{0.4f, 0.4f, 0.2f},
		{0.4f, 0.2f, 0.4f}
	};
}
