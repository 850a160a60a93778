/*
 * Callback that reports separate visibility and enabled-state changes as booleans.
 */
package com.mobile.bizo.makeababy2;

public interface BooleanPairCallback
{
    void onVisibilityChanged(boolean paramBoolean);

    void onEnabledChanged(boolean paramBoolean);
}
