/*
 * Immutable menu entry pairing an icon resource and a label with the action run when the entry is
 * picked.
 */
package com.mobile.bizo.makeababy2;

public final class ActionItem
{
  public final int iconResId;
  public final String label;
  public final Runnable action;

  public ActionItem(int iconResId, String label, Runnable action)
  {
    this.iconResId = iconResId;
    this.label = label;
    this.action = action;
  }
}
