package com.mobile.bizo.promotion;

import android.content.Intent;

/**
 * What the promotion notification shows: the launch intent, the icons, the title and the id.
 */
public class PromotionNotificationData {
    /** The intent that the notification starts. */
    public Intent intent;
    /** Small icon before Lollipop, and the large icon. */
    public int icon;
    /** Small icon from Lollipop on. */
    public int smallIcon;
    /** Title string resource. */
    public int title;
    /** Notification id. */
    public int notificationId;
}
