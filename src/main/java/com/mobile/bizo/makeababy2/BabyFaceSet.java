package com.mobile.bizo.makeababy2;

/**
 * What warping makes of the two photos: both aligned parents, the warped baby and both warped
 * parents.
 */
public final class BabyFaceSet {
	public final PhotoHolder parent1Face;
	public final PhotoHolder parent2Face;
	public final PhotoHolder babyWarp;
	public final PhotoHolder parent1Warp;
	public final PhotoHolder parent2Warp;

	/**
	 * Stores the five holders as given, without null checks. The parent1 and parent2 fields appear
	 * in the same order in both pairs.
	 */
	public BabyFaceSet(PhotoHolder parent1Face, PhotoHolder parent2Face, PhotoHolder babyWarp, PhotoHolder parent1Warp,
			PhotoHolder parent2Warp) {
		this.parent1Face = parent1Face;
		this.parent2Face = parent2Face;
		this.babyWarp = babyWarp;
		this.parent1Warp = parent1Warp;
		this.parent2Warp = parent2Warp;
	}
}
