/*
 * Callbacks for a photo action, a group selection and the choice of two photos.
 */
package com.mobile.bizo.makeababy2;

public interface PhotoActionListener {
   void onAction();

   void onGroupSelected(AdjustPhotoFragment fragment);

   void onPhotosChosen(Photo firstPhoto, Photo secondPhoto);
}
