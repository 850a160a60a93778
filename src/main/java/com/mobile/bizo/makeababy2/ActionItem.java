package com.mobile.bizo.makeababy2;

/**
 * An icon, a label and the action to run when chosen.
 */
public final class ActionItem
{
  public final int iconResId;
  public final String label;
  public final Runnable action;

  public ActionItem(int paramInt, String paramString, Runnable paramRunnable)
  {
    this.iconResId = paramInt;
    this.label = paramString;
    this.action = paramRunnable;
  }
}
