/*
 * Runs when the gallery flow's storage permission is refused, and asks the hosting MainActivity to
 * show a snackbar explaining why the permission is needed.
 */
package com.mobile.bizo.makeababy2;

final class GalleryPermissionDeniedRunnable implements Runnable {

    private GalleryButtonListener clickListener;

    GalleryPermissionDeniedRunnable(GalleryButtonListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void run() {
        // The cast assumes the fragment is hosted by MainActivity; any other host throws
        // ClassCastException.
        MainActivity activity = (MainActivity) this.clickListener.fragment.getActivity();
        activity.showWriteExternalPermissionNeededSnackbar(this.clickListener.fragment
                .getString(R.string.permissions_message_photo_gallery));
    }
}
