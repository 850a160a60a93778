/*
 * Callback that receives a single boolean outcome.
 */
package com.mobile.bizo.makeababy2;

public interface BooleanResultCallback
{
    void onResult(boolean result);
}
