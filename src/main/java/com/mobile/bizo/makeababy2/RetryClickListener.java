/*
 * Dialog button handler that asks the activity to retry, whichever button was pressed and
 * whichever dialog it came from.
 */
package com.mobile.bizo.makeababy2;

import android.content.DialogInterface;

final class RetryClickListener
  implements DialogInterface.OnClickListener
{
  private MainActivity activity;

  RetryClickListener(MainActivity mainActivity)
  {
    this.activity = mainActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    this.activity.retry();
  }
}
