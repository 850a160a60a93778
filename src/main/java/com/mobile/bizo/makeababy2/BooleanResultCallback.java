package com.mobile.bizo.makeababy2;

public abstract interface BooleanResultCallback
{
    public abstract void onResult(boolean paramBoolean);
}
