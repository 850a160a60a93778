/*
 * Builds a PointerView from a list and the width and height of a grid.
 */
package com.mobile.bizo.makeababy2;

import java.util.List;

public interface PointerViewFactory {
    PointerView createPointerView(List list, float gridWidth, float gridHeight);
}
