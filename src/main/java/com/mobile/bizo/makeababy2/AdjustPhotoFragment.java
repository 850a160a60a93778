/*
 * Holds the photo being adjusted and drives the marker overlay on a ZoomableImageView. setPhoto
 * stores a photo and, once the view exists, updateFace picks the saved second face, then the
 * detected face, then default eye boxes, and hands that face to the image view with a
 * FaceSetupCallback. The create*PointerGroup methods map bitmap coordinates into view coordinates
 * and build the marker groups that buildFace later reads back. rotatePhoto saves the current
 * markers into the photo, replaces it with a rotated copy, reports both photos through
 * PhotoActionListener and shows the new one. The host activity must implement PhotoActionListener,
 * which onAttach checks.
 */
package com.mobile.bizo.makeababy2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for placing eye, nose, mouth and jaw markers on a photo and turning them back into a face
 * in relative coordinates.
 */
public final class AdjustPhotoFragment extends Fragment {
   /**
    * Current photo; setPhoto recycles its bitmap when a photo with a different bitmap replaces it.
    */
   Photo photo;
   /**
    * Remembered so that onCreateView can run updateFace in the same mode when setPhoto came before
    * the view.
    */
   private boolean autoDetect;
   /**
    * Non-null only between onCreateView and onDestroyView; setPhoto uses it to tell whether the
    * view exists.
    */
   private ViewGroup containerView;
   ZoomableImageView imageView;
   private Button shareButton;
   private Button retryButton;
   TextFitToggleButton faceToggle;
   EyePointerView leftEyePointer;
   EyePointerView rightEyePointer;
   /**
    * Normal and active images shared by every marker that createPointer builds, each a square one
    * fifteenth of the screen width.
    */
   Bitmap eyeBitmap;
   Bitmap pointerBitmap;
   /**
    * buildFace maps the centres of these markers into coordinates relative to the visible bitmap.
    */
   PointerPathBuilder mouthGroup;
   PointerPathBuilder noseGroup;
   PointerPathBuilder jawGroup;
   ComplexPointerView complexPointer;
   PhotoActionListener callback;
   /**
    * True only while rotatePhoto runs.
    */
   boolean updating;
   /**
    * Builds one marker with the given images, placed at view coordinates (initialX, initialY).
    */
   final PointerView createPointer(Bitmap normalBitmap, Bitmap activeBitmap, float initialX, float initialY) {
      PointerView pointer = new PointerView(this.getActivity());
      pointer.setBitmaps(normalBitmap, activeBitmap);
      pointer.setPosition(initialX, initialY);
      return pointer;
   }

   /**
    * Decodes the resource, scales it to a size by size square and recycles the full-size decode.
    */
   private Bitmap loadScaledBitmap(int resourceId, int size) {
      Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), resourceId);
      Bitmap scaled = Bitmap.createScaledBitmap(bitmap, size, size, true);
      bitmap.recycle();
      return scaled;
   }

   @Override
   @SuppressLint("NewApi")
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_adjust, container, false);
      TextFitButton faceCheckButton = (TextFitButton)view.findViewById(R.id.face_check_button);
      faceCheckButton.setOnClickListener(new FaceCheckClickListener(this));
      TextFitButton retryTextButton = (TextFitButton)view.findViewById(R.id.retry_button);
      retryTextButton.setOnClickListener(new AdjustRetryClickListener(this));
      TextSizeSync textSizeSync = new TextSizeSync();
      textSizeSync.addViews(faceCheckButton, retryTextButton);
      this.shareButton = (Button)view.findViewById(R.id.share_button);
      this.shareButton.setOnClickListener(new RotateLeftClickListener(this));
      this.retryButton = (Button)view.findViewById(R.id.rotate_right_button);
      this.retryButton.setOnClickListener(new RotateRightClickListener(this));
      Resources resources = this.getResources();
      // Marker side length, for example 1080 / 15 = 72 px on a 1080 px wide screen.
      int size = resources.getDisplayMetrics().widthPixels / 15;
      this.eyeBitmap = this.loadScaledBitmap(R.drawable.eye_mini, size);
      this.pointerBitmap = this.loadScaledBitmap(R.drawable.mini_bubble, size);
      this.containerView = (ViewGroup)view.findViewById(R.id.image_viewer_container);
      this.imageView = (ZoomableImageView)view.findViewById(R.id.image_view);
      // setLayerType only exists from API 11, hence the version check.
      if(Build.VERSION.SDK_INT >= 11) {
         this.imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
      }

      // The toggle decides whether the image view takes touches; updateFace applies its state
      // again through setTouchEnabled.
      this.faceToggle = (TextFitToggleButton)view.findViewById(R.id.person_check_button_container);
      this.faceToggle.setMaxLines(2);
      this.faceToggle.setOnCheckedChangeListener(new ToggleCheckedListener(this));
      PointPlacer pointer = new PointPlacer(this);
      this.leftEyePointer = (EyePointerView)view.findViewById(R.id.left_eye_pointer);
      this.leftEyePointer.setEyeScaleSizeSetter(pointer);
      this.rightEyePointer = (EyePointerView)view.findViewById(R.id.right_eye_pointer);
      this.rightEyePointer.setEyeScaleSizeSetter(pointer);
      this.complexPointer = (ComplexPointerView)view.findViewById(R.id.face_adjuster);
      this.complexPointer.setTouchDispatcher(new ResultSupplier(this));
      // A photo given to setPhoto before the view existed was only stored; it is shown here with
      // the remembered autoDetect.
      if(this.photo != null) {
         this.updateFace(this.autoDetect);
      }

      return view;
   }

   final void setTouchEnabled(boolean enabled) {
      this.imageView.setTouchEnabled(enabled);
   }

   /**
    * Reads the markers back as a face in 0..1 coordinates relative to the visible bitmap. It needs
    * three points in noseGroup and mouthGroup and six in jawGroup, or remove(0) and subList throw.
    */
   final IFaceDetector.Face buildFace() {
      // Both eye rectangles are measured relative to the part of the bitmap that is currently
      // visible.
      RectF leftEyeRect = this.leftEyePointer.getEyeRectWithin(this.imageView.getBitmapVisibleRelRect());
      RectF rightEyeRect = this.rightEyePointer.getEyeRectWithin(this.imageView.getBitmapVisibleRelRect());
      RectF leftEyeArea;
      RectF rightEyeArea;
      // The marker that lies further left becomes the left eye, so swapping the two eye markers on
      // screen yields the same face.
      if(leftEyeRect.centerX() > rightEyeRect.centerX()) {
         leftEyeArea = rightEyeRect;
         rightEyeArea = leftEyeRect;
      } else {
         leftEyeArea = leftEyeRect;
         rightEyeArea = rightEyeRect;
      }

      List nosePoints = this.noseGroup.mapPointCenters(this.imageView.getBitmapVisibleRelRect());
      // The first point after this sort becomes the nose top. The remaining two, after the
      // reverse sort, become the bottom corners.
      AdManager.sortList(nosePoints, true);
      PointF noseTop = (PointF)nosePoints.remove(0);
      AdManager.sortListReversed(nosePoints, true);
      PointF noseBottomLeft = (PointF)nosePoints.remove(0);
      PointF noseBottomRight = (PointF)nosePoints.remove(0);
      // Nose box: left and right come from the two bottom corners, the top from the top point, and
      // the bottom from the lower of the two corners.
      RectF noseArea = new RectF(noseBottomLeft.x, noseTop.y, noseBottomRight.x, Math.max(noseBottomLeft.y, noseBottomRight.y));
      List mouthPointsList = this.mouthGroup.mapPointCenters(this.imageView.getBitmapVisibleRelRect());
      PointF[] mouthPoints = new PointF[3];
      // The mouth uses exactly the three markers from createMouthPointerGroup; the slot order
      // comes from these sorts, not from the order in which the markers were added.
      AdManager.sortList(mouthPointsList, false);
      mouthPoints[2] = (PointF)mouthPointsList.remove(0);
      AdManager.sortListReversed(mouthPointsList, true);
      mouthPoints[0] = (PointF)mouthPointsList.remove(0);
      mouthPoints[1] = (PointF)mouthPointsList.remove(0);
      List jawPointsList = this.jawGroup.mapPointCenters(this.imageView.getBitmapVisibleRelRect());
      // The first three points after this sort form the upper half of the jaw outline and the last
      // three the lower half. Each half is then ordered in opposite directions so the six points
      // run round the jaw.
      AdManager.sortListReversed(jawPointsList, true);
      List upperJawList = new ArrayList(jawPointsList.subList(0, 3));
      ArrayList lowerJawList = new ArrayList(jawPointsList.subList(3, 6));
      AdManager.sortList(upperJawList, true);
      AdManager.sortList(lowerJawList, false);
      upperJawList.addAll(lowerJawList);
      PointF[] jawPoints = (PointF[])upperJawList.toArray(new PointF[0]);
      // The width spans from the outer of the first two jaw points to the outer of the last two.
      // The vertical distance runs from the midpoint of the two end points to the midpoint of the
      // two middle points.
      float jawWidth = Math.abs(Math.min(jawPoints[0].x, jawPoints[1].x) - Math.max(jawPoints[4].x, jawPoints[5].x));
      float verticalDistance = Math.abs((jawPoints[0].y + jawPoints[5].y) / 2.0F - (jawPoints[2].y + jawPoints[3].y) / 2.0F);
      float offsetSideways = jawWidth * 0.15F;
      // The face box widens the jaw by 15% of its width on each side, rises 1.2 distances above
      // the end midpoint and drops a quarter distance below the middle one. Example: ends (0.3,
      // 0.5) and (0.7, 0.5), middle pair at y 0.8, second and fifth x 0.32 and 0.68. This gives
      // width 0.4, offset 0.06, distance 0.3 and the box (0.24, 0.14, 0.76, 0.875).
      RectF faceArea = new RectF(
         jawPoints[0].x - offsetSideways, 
         (jawPoints[0].y + jawPoints[5].y) / 2.0F - verticalDistance * 1.2F, 
         jawPoints[5].x + offsetSideways, 
         (jawPoints[2].y + jawPoints[3].y) / 2.0F + verticalDistance * 0.25F);
      // Clips the box to the unit square; if the two do not overlap, RectF.intersect leaves the
      // box unchanged.
      faceArea.intersect(new RectF(0.0F, 0.0F, 1.0F, 1.0F));
      // PERCENTAGE marks all rectangles and points as fractions of the bitmap; rotatePhoto
      // converts them to pixels with setCoordinatesMode.
      return new IFaceDetector.Face(0.75F, leftEyeArea, rightEyeArea, mouthPoints, noseArea, faceArea, jawPoints, IFaceDetector.FaceCoordinatesMode.PERCENTAGE);
   }

   @Override
   public final void onDestroyView() {
      // With the container cleared, setPhoto only stores the photo until the next onCreateView.
      this.containerView = null;
      super.onDestroyView();
   }

   @Override
   public final void onAttach(Activity activity) {
      super.onAttach(activity);

      // The host activity must implement PhotoActionListener; otherwise attaching fails with a
      // ClassCastException that carries the activity's toString.
      try {
         this.callback = (PhotoActionListener)activity;
      } catch (ClassCastException castException) {
         throw new ClassCastException(activity.toString() + " must implement OnAdjustPhotoCallback");
      }
   }

   public final void setPhoto(Photo photo, boolean autoDetect) {
      // The old bitmap is recycled only when the new photo brings a different one, and the image
      // view drops it first so that it never draws a recycled bitmap. Once a photo is held, the
      // argument must not be null.
      if(this.photo != null && this.photo.getBitmap() != photo.getBitmap()) {
         if(this.imageView != null) {
            this.imageView.setImageBitmap((Bitmap)null);
         }

         this.photo.getBitmap().recycle();
      }

      this.photo = photo;
      this.autoDetect = autoDetect;
      // Without a view, onCreateView applies the face later.
      if(this.containerView != null) {
         this.updateFace(autoDetect);
      }

   }

   public final Photo getPhoto() {
      return this.photo;
   }

   private void updateFace(boolean autoDetect) {
      // The second face saved by rotatePhoto wins over the photo's own face; if both are null,
      // default eye boxes are used.
      IFaceDetector.Face face = this.photo.getSecondFace() != null?this.photo.getSecondFace():this.photo.getFace();
      boolean success = face != null;
      if(!success) {
         Bitmap bitmap = this.photo.getBitmap();
         // Default eyes in bitmap pixels: for a 1000 by 800 bitmap the left box is (200, 240, 400,
         // 320) and the right box is (600, 240, 800, 320).
         RectF leftEyePosition = new RectF((float)bitmap.getWidth() * 0.2F, (float)bitmap.getHeight() * 0.3F, (float)bitmap.getWidth() * 0.4F, (float)bitmap.getHeight() * 0.4F);
         RectF rightEyePosition = new RectF((float)bitmap.getWidth() * 0.6F, leftEyePosition.top, (float)bitmap.getWidth() * 0.8F, leftEyePosition.bottom);
         face = FaceDetectorWrapper.createFace(leftEyePosition, rightEyePosition, IFaceDetector.FaceCoordinatesMode.ABSOLUTE);
      }

      // Old marker groups are cleared before the new image and its callback are set.
      this.complexPointer.clearPointerGroups();
      this.imageView.setImageWithCallback(this.photo.getBitmap(), face == null?null:face.faceRect, new FaceSetupCallback(this, face));
      // With autoDetect, the toggle and the toast are left alone; otherwise the toggle ends up
      // checked exactly when no face was found.
      if(!autoDetect) {
         this.faceToggle.setChecked(!success);
         if(!success) {
            Toast.makeText(this.getActivity(), R.string.toast_no_face_detected_message, Toast.LENGTH_LONG).show();
         }
      }

      // In both modes, touch on the image view follows the toggle.
      this.setTouchEnabled(this.faceToggle.isChecked());
   }

   /**
    * The updating flag is set for the whole swap. buildFace runs before the rotated bitmap is
    * shown, since the markers mark the current image; the face turns with the photo and the
    * markers are placed on it anew.
    */
   void rotatePhoto(float angle) {
      this.updating = true;
      IFaceDetector.Face adjusted = this.buildFace();
      // Converts to pixel coordinates of the bitmap before rotation, the frame in which the
      // markers were placed.
      adjusted.setCoordinatesMode(IFaceDetector.FaceCoordinatesMode.ABSOLUTE, this.photo.getBitmap().getWidth(), this.photo.getBitmap().getHeight());
      this.photo.setSecondFace(adjusted);
      // The view drops the old bitmap before the rotated Photo is built and the host is told of
      // both photos.
      this.imageView.setImageBitmap((Bitmap)null);
      Photo rotated = new Photo(this.photo, angle);
      this.callback.onPhotosChosen(rotated, this.photo);
      this.photo = rotated;
      // autoDetect true keeps the toggle state and shows no toast.
      this.updateFace(true);
      this.updating = false;
   }

   PointerPathBuilder createMouthPointerGroup(PointF[] points) {
      // Bitmap points are mapped into view coordinates and clamped so that no marker starts
      // outside the view.
      PointF[] viewPoints = this.imageView.mapPoints(points);
      // keep the pointers inside the view
      AdManager.clampPoints(viewPoints, this.imageView.getWidth(), this.imageView.getHeight());
      PointerPathBuilder group = new PointerPathBuilder();
      group.addPointer(this.createPointer(this.eyeBitmap, this.pointerBitmap, viewPoints[0].x, viewPoints[0].y));
      group.addCurvedPointer(this.createPointer(this.eyeBitmap, this.pointerBitmap, viewPoints[1].x, viewPoints[1].y), new LabelAnchorCalculator(this));
      group.addCurvedPointer(this.createPointer(this.eyeBitmap, this.pointerBitmap, viewPoints[2].x, viewPoints[2].y), new MidpointCalculator(this));
      return group;
   }

   PointerPathBuilder createRectPointerGroup(RectF rect) {
      RectF viewRect = this.imageView.mapRect(rect);
      // keep the pointers inside the view
      AdManager.clampRect(viewRect, this.imageView.getWidth(), this.imageView.getHeight());
      PointerPathBuilder group = new PointerPathBuilder();
      // Three markers at top centre, bottom left and bottom right, the shape buildFace expects
      // when it reads the nose box back.
      group.addPointer(this.createPointer(this.eyeBitmap, this.pointerBitmap, viewRect.centerX(), viewRect.top));
      group.addPointer(this.createPointer(this.eyeBitmap, this.pointerBitmap, viewRect.left, viewRect.bottom));
      group.addPointer(this.createPointer(this.eyeBitmap, this.pointerBitmap, viewRect.right, viewRect.bottom));
      return group;
   }

   /**
    * The jaw path is left open, with six markers in the order given.
    */
   PointerPathBuilder createJawPointerGroup(PointF[] points) {
      // buildFace sorts these six points into two halves again, so their order here only sets
      // where each marker starts.
      PointF[] viewPoints = this.imageView.mapPoints(points);
      // keep the pointers inside the view
      AdManager.clampPoints(viewPoints, this.imageView.getWidth(), this.imageView.getHeight());
      PointerPathBuilder group = new PointerPathBuilder();
      group.setClosed(false);
      group.addPointer(this.createPointer(this.eyeBitmap, this.pointerBitmap, viewPoints[0].x, viewPoints[0].y));
      group.addPointer(this.createPointer(this.eyeBitmap, this.pointerBitmap, viewPoints[1].x, viewPoints[1].y));
      group.addPointer(this.createPointer(this.eyeBitmap, this.pointerBitmap, viewPoints[2].x, viewPoints[2].y));
      group.addPointer(this.createPointer(this.eyeBitmap, this.pointerBitmap, viewPoints[3].x, viewPoints[3].y));
      group.addPointer(this.createPointer(this.eyeBitmap, this.pointerBitmap, viewPoints[4].x, viewPoints[4].y));
      group.addPointer(this.createPointer(this.eyeBitmap, this.pointerBitmap, viewPoints[5].x, viewPoints[5].y));
      return group;
   }

}
