package android.support.transition;

import android.content.Intent;

/**
 * What the promotion notification shows: the launch intent, the icons, the title and the id.
 */
public class bg {
    /** The intent that the notification starts. */
    public Intent h;
    /** Small icon before Lollipop, and the large icon. */
    public int i;
    /** Small icon from Lollipop on. */
    public int j;
    /** Title string resource. */
    public int k;
    /** Notification id. */
    public int l;
}
