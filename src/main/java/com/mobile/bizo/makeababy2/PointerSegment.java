/*
 * Pairs a pointer view with the drawer used for the segment that leaves that pointer.
 */
package com.mobile.bizo.makeababy2;

final class PointerSegment {

    final PointerView pointer;
    final SegmentDrawer drawer;

    public PointerSegment(PointerView pointer, SegmentDrawer drawer) {
        this.pointer = pointer;
        this.drawer = drawer;
    }
}
