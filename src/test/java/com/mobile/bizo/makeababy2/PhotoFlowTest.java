/*
 * Runs MainActivity's photo flow under Robolectric with native graphics, through a User helper
 * made afresh before each test: choosing photos from the menu, picking them from a gallery, a
 * camera or a web address, placing face markers, and reaching the result, gallery, share and
 * viewer screens. Each test waits for background work with Wait.until and then calls user.idle, so
 * the main looper runs and the screen is drawn before anything is checked. TwoFacesDetector
 * replaces the device face detector only in the test whose @Config names it. averageColour samples
 * the generated baby image to check its skin tone.
 */
package com.mobile.bizo.makeababy2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.media.FaceDetector;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;

import com.mobile.bizo.Wait;
import com.mobile.bizo.common.AppLibraryApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * The photo flow as a user runs it from the menu, on photos that the tests draw.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFlowTest {
    /** The device's face detector, finding the two faces that the photo of two draws side by side. */
    @Implements(FaceDetector.class)
    public static class TwoFacesDetector {
        /**
         * Robolectric injects the FaceDetector being shadowed; it is needed as the enclosing
         * instance when building each inner Face.
         */
        @RealObject
        private FaceDetector detector;

        /**
         * The constructor does nothing, so no detector state is set up and the width, height and
         * face limit are ignored.
         */
        @Implementation
        protected void __constructor__(int width, int height, int maxFaces) {
        }

        /**
         * Fills the first two slots whatever bitmap is passed, so the array needs at least two
         * slots. Face i gets confidence 0.9 then 0.8 and midpoint x 150 then 450, at y 160 with an
         * eye distance of 90. These match drawFaces, whose faces each take 300 pixels and put
         * their eyes at x 105 and 195 (midpoint 150, distance 90) and y 160.
         */
        @Implementation
        protected int findFaces(Bitmap bitmap, FaceDetector.Face[] faces) throws Exception {
            // Face has no public constructor; as an inner class, its declared constructor takes
            // the enclosing FaceDetector.
            Constructor<FaceDetector.Face> constructor = FaceDetector.Face.class.getDeclaredConstructor(FaceDetector.class);
            constructor.setAccessible(true);
            for (int i = 0; i < 2; i++) {
                faces[i] = constructor.newInstance(detector);
                set(faces[i], "mConfidence", 0.9f - i * 0.1f);
                set(faces[i], "mMidPointX", 150f + 300 * i);
                set(faces[i], "mMidPointY", 160f);
                set(faces[i], "mEyesDist", 90f);
            }
            return 2;
        }

        /**
         * Writes a private float field of Face by name; a name the platform class lacks throws
         * NoSuchFieldException.
         */
        private static void set(FaceDetector.Face face, String name, float value) throws Exception {
            Field field = FaceDetector.Face.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setFloat(face, value);
        }
    }

    /**
     * Replaced before every test, so each test starts from a freshly built activity.
     */
    private User user;

    @Before
    public void start() throws Exception {
        user = new User();
    }

    /**
     * Integer-truncated mean of each channel over the pixels from the truncated top-left corner up
     * to, but not including, bottom and right; RectF(200, 200, 280, 280) covers 80 by 80, which is
     * 6400 pixels. The area must hold at least one pixel, or dividing by a zero count throws
     * ArithmeticException.
     */
    private static int[] averageColour(Bitmap bitmap, RectF area) {
        long red = 0, green = 0, blue = 0, count = 0;
        for (int y = (int) area.top; y < area.bottom; y++) {
            for (int x = (int) area.left; x < area.right; x++) {
                int pixel = bitmap.getPixel(x, y);
                red += Color.red(pixel);
                green += Color.green(pixel);
                blue += Color.blue(pixel);
                count++;
            }
        }
        return new int[]{(int) (red / count), (int) (green / count), (int) (blue / count)};
    }

    @Test
    public void aGalleryPhotoOpensTheAdjustScreenAfterTheStoragePermissionIsGranted() throws IOException {
        shadowOf(user.activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        user.choosePhotos();
        assertTrue(user.current() instanceof YourPhotoFragment);
        user.click(user.current().getView().findViewById(R.id.buttonGalleryYour));
        ShadowActivity.PermissionsRequest permission = shadowOf(user.activity).getLastRequestedPermission();
        // Drains whatever the click started, so the later assertNull sees only activities started
        // after the denial.
        shadowOf(user.activity).getNextStartedActivityForResult();
        // A result of -1 is PackageManager.PERMISSION_DENIED; the denial must show a snackbar and
        // must not open the gallery.
        user.activity.onRequestPermissionsResult(permission.requestCode, permission.requestedPermissions, new int[]{-1});
        user.idle();
        assertNotNull(user.activity.findViewById(com.github.mrengineer13.snackbar.R.id.snackMessage));
        assertNull(shadowOf(user.activity).getNextStartedActivityForResult());

        shadowOf(user.activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The drawn photo is 300 by 400 with one face; the toast shows that no face was detected
        // in it, yet the adjust screen still offers three marker groups.
        user.pickFromGallery(Uri.fromFile(user.photo("me.jpg", User.LIGHT_SKIN)));

        assertEquals(ChoosePhotoFragment.PictureType.YOUR_GALLERY, user.adjust().getPhoto().getPictureType());
        assertEquals(300, user.adjust().getPhoto().getBitmap().getWidth());
        assertEquals(user.activity.getString(R.string.toast_no_face_detected_message), ShadowToast.getTextOfLatestToast());
        assertEquals(3, user.adjust().complexPointer.pointerGroups.size());
        assertTrue(user.adjust().faceToggle.isChecked());
    }

    @Test
    public void aCameraPhotoIsReadFromTheFileThatTheCameraWrote() throws IOException {
        user.choosePhotos();
        // takeWithCamera copies this file to the fragment's photoTempPath before returning
        // RESULT_OK, so the 400-pixel height proves the bitmap was read from that path.
        Intent camera = user.takeWithCamera(user.photo("me.jpg", User.LIGHT_SKIN));

        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera must be given a content URI from the app's own provider, whose authority is
        // the package name plus ".cameraprovider".
        assertEquals(user.activity.getPackageName() + ".cameraprovider", output.getAuthority());
        assertEquals(ChoosePhotoFragment.PictureType.YOUR_CAMERA, user.adjust().getPhoto().getPictureType());
        assertEquals(400, user.adjust().getPhoto().getBitmap().getHeight());
    }

    @Test
    public void aPhotoAtAWebAddressIsDownloadedFirst() {
        user.choosePhotos();
        user.pickFromGallery(Uri.parse("https://" + AppLibraryApp.HOMECLOUD_IP + "/zmasowany/more_apps/tattoo.png"));

        // The bitmap is decoded from the downloaded copy, whose URI has the file scheme and whose
        // folder is the public Downloads directory.
        assertEquals(240, user.adjust().getPhoto().getBitmap().getWidth());
        assertEquals("file", user.adjust().getPhoto().getUri().getScheme());
        File downloaded = new File(user.adjust().getPhoto().getUri().getPath());
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), downloaded.getParentFile());
        assertTrue(downloaded.length() > 0);
    }

    @Test
    @Config(shadows = TwoFacesDetector.class)
    public void withSeveralFacesTheUserChoosesWhichToAdjust() throws IOException {
        // As where dlib's model did not load: the device's own detector finds the faces.
        Wait.until(() -> user.activity.warping.get());
        user.activity.busy.set(false);
        user.choosePhotos();
        // The photo is 600 wide with two faces; with more than one face the chooser dialog opens
        // instead of the adjust screen, and pickFromGallery's wait accepts either.
        user.pickFromGallery(Uri.fromFile(user.photo("us.jpg", User.LIGHT_SKIN, User.DARK_SKIN)));

        FaceChooserDialog chooser = (FaceChooserDialog) user.activity.getSupportFragmentManager().findFragmentByTag(MainActivity.FragmentTag.CHOOSE_YOUR_FACE.name());
        Gallery gallery = chooser.getDialog().findViewById(R.id.faceGallery);
        assertEquals(2, gallery.getAdapter().getCount());
        // Index 1 is the second detected face, the one at midpoint x 450.
        View second = gallery.getAdapter().getView(1, null, gallery);
        assertEquals(android.widget.ImageView.ScaleType.MATRIX, ((RotatableImageView) second).getScaleType());
        gallery.performItemClick(second, 1, 1);
        user.idle();

        assertFalse(chooser.isAdded());
        IFaceDetector.Face face = user.adjust().getPhoto().getFace();
        // The eye centres of the chosen face average to the detector's midpoint for face 1, 150 +
        // 300 × 1 = 450, within one pixel.
        assertEquals(450f, (face.leftEyeRect.centerX() + face.rightEyeRect.centerX()) / 2, 1f);
    }

    @Test
    public void markersMustLieOnThePhotoInTheirPlacesAndTurnWithIt() throws IOException {
        user.choosePhotos();
        user.pickFromGallery(Uri.fromFile(user.photo("me.jpg", User.LIGHT_SKIN)));
        ComplexPointerView markers = user.adjust().complexPointer;
        // Marker positions come in the coordinates of the ComplexPointerView, which drag feeds
        // straight to dispatchTouchEvent.
        RectF jaw = ((PointerSegment) user.adjust().jawGroup.getPointers().getFirst()).pointer.getCurrentPosRect();

        // Dragging the first jaw marker to x = 1 moves it off the photo, and confirming must
        // refuse with face_outside_photo.
        user.drag(markers, jaw.centerX(), jaw.centerY(), 1, jaw.centerY());
        user.confirm();
        assertEquals(user.activity.getString(R.string.face_outside_photo), ShadowToast.getTextOfLatestToast());

        // The jaw goes back first, so the next refusal can only come from the nose marker.
        user.drag(markers, 1, jaw.centerY(), jaw.centerX(), jaw.centerY());
        RectF noseTop = ((PointerSegment) user.adjust().noseGroup.getPointers().getFirst()).pointer.getCurrentPosRect();
        // The first nose marker moved down to 80% of the view height leaves the points in an order
        // that confirming rejects with face_points_invalid.
        user.drag(markers, noseTop.centerX(), noseTop.centerY(), noseTop.centerX(), markers.getHeight() * 0.8f);
        user.confirm();
        assertEquals(user.activity.getString(R.string.face_points_invalid), ShadowToast.getTextOfLatestToast());

        // Turned right, a point (x, y) of the 300x400 photo lies at (400 - y, x).
        RectF eye = user.adjust().buildFace().leftEyeRect;
        // buildFace gives fractions of the photo's width and height: before the turn an eye at
        // (0.35, 0.4) is pixel (105, 160), and turned right it lands at (400 − 160, 105) = (240,
        // 105).
        user.click(user.current().getView().findViewById(R.id.rotate_right_button));
        Photo rotated = user.adjust().getPhoto();
        assertEquals(400, rotated.getBitmap().getWidth());
        // The turn changes the very Photo instance the activity holds as yourPhoto.
        assertTrue(rotated == user.activity.yourPhoto);
        assertEquals(IFaceDetector.FaceCoordinatesMode.ABSOLUTE, rotated.getSecondFace().getCoordinatesMode());
        RectF turned = rotated.getSecondFace().leftEyeRect;
        assertEquals(400 - eye.centerY() * 400, turned.centerX(), 1);
        assertEquals(eye.centerX() * 300, turned.centerY(), 1);
        // Turning swaps the axes, so the eye's height in the upright photo becomes its width.
        assertEquals(eye.height() * 400, turned.width(), 1);
        // After the turn the photo is 400 by 300, so fractions are scaled by 400 across and 300
        // down; a 3-pixel tolerance allows for the markers being re-placed.
        RectF marked = user.adjust().buildFace().leftEyeRect;
        assertEquals(turned.centerX(), marked.centerX() * 400, 3);
        assertEquals(turned.centerY(), marked.centerY() * 300, 3);
    }

    @Test
    public void aMovedEyeMarkerKeepsItsPlaceWhenTheScreenIsMadeAnew() {
        EyePointerView eye = new EyePointerView(user.activity);
        // The first view is laid out before its rectangle is set; the restored view gets the saved
        // state before its layout and draw, so the rectangle must survive both.
        eye.layout(0, 0, 600, 800);
        eye.setEyeRect(new RectF(100, 120, 220, 180));
        EyePointerView restored = new EyePointerView(user.activity);
        restored.onRestoreInstanceState(eye.onSaveInstanceState());
        restored.layout(0, 0, 600, 800);
        restored.draw(new android.graphics.Canvas(Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888)));

        RectF screen = new RectF(0, 0, 600, 800);
        // Both rectangles are mapped into the same 600 by 800 area, so the comparison does not
        // depend on the views' own sizes.
        assertEquals(eye.getEyeRectWithin(screen), restored.getEyeRectWithin(screen));
    }

    @Test
    public void aPhotoThatCannotBeReadEndsTheCompositeWithItsMessage() {
        java.util.List<TaskResult> results = new java.util.ArrayList<>();
        // None of the three holders has a bitmap, and each points at a cache file that was never
        // written.
        PhotoHolder missing = new PhotoHolder(null, new File(user.activity.getCacheDir(), "missing.jpg"));
        WatermarkTask task = new WatermarkTask(user.activity, missing, missing, missing);
        task.setListener(new TaskCallback() {
            @Override
            public void onProgress(String message) {
            }

            @Override
            public void onTaskFinished(ImageTask sender, TaskResult result, Object param) {
                results.add(result);
            }
        });
        task.start();
        // The task reports asynchronously, so the test polls until the listener has stored a
        // result.
        Wait.until(() -> !results.isEmpty());

        assertFalse(results.get(0).hasImage());
        assertEquals(user.activity.getString(R.string.message_save_image_error), results.get(0).getMessage());
    }

    @Test
    public void twoPhotosMakeABabyOfTheNearestSkinTone() throws IOException {
        // Both parents dark, so the baby's skin must come out near the dark tone.
        ResultFragment result = user.makeBaby(User.DARK_SKIN, User.DARK_SKIN);

        Bitmap baby = result.getMainPhoto().getBitmap();
        assertEquals(480, baby.getWidth());
        assertTrue(result.getMainPhoto().getFile().exists());
        // Samples an 80 by 80 square of the warped baby; each channel must lie within 12 of the
        // expected values.
        int[] skin = averageColour(user.activity.faceSet.babyWarp.getBitmap(), new RectF(200, 200, 280, 280));
        assertEquals(0x7A, skin[0], 12);
        assertEquals(0x4B, skin[1], 12);
        assertEquals(0x2E, skin[2], 12);
    }

    @Test
    public void eachPresetBlendsTheBabyAnew() throws IOException {
        ResultFragment result = user.makeBaby(User.LIGHT_SKIN, User.MEDIUM_SKIN);
        // A separate copy, so that sameAs later compares pixels against the first blend even if
        // the shown bitmap is replaced or redrawn.
        Bitmap first = result.getMainPhoto().getBitmap().copy(Bitmap.Config.ARGB_8888, false);

        user.click(result.getView().findViewById(R.id.mode_button));
        // The mode button moves to preset 1; the wait ends only once a new bitmap differs in
        // pixels from the first.
        Wait.until(() -> result.presetIndex == 1 && result.getMainPhoto().getBitmap() != null && !first.sameAs(result.getMainPhoto().getBitmap().copy(Bitmap.Config.ARGB_8888, false)));

        assertTrue(user.current() == result);
        // The shown photo stays the one the activity holds as morph.
        assertTrue(user.activity.morph == result.getMainPhoto());
    }

    @Test
    public void savingKeepsTheBabyWithBothParents() throws IOException {
        ResultFragment result = user.makeBaby(User.LIGHT_SKIN, User.MEDIUM_SKIN);

        user.click(result.getView().findViewById(R.id.share_button));
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith(user.activity.getString(R.string.b_saved_childs_photo)));

        // The toast is the saved message, one separating character, then the path; skipping the
        // message length plus one leaves the path.
        File saved = new File(ShadowToast.getTextOfLatestToast().substring(user.activity.getString(R.string.b_saved_childs_photo).length() + 1));
        assertTrue(saved.getName().endsWith("_result.jpg"));
        assertEquals(480, BitmapFactory.decodeFile(saved.getPath()).getWidth());
        // The parents are saved beside the result, under the same name with _parent1 and _parent2
        // in place of _result.
        assertTrue(new File(saved.getPath().replace("_result.jpg", "_parent1.jpg")).exists());
        assertTrue(new File(saved.getPath().replace("_result.jpg", "_parent2.jpg")).exists());
    }

    @Test
    public void sharingSendsTheWatermarkedPicture() throws IOException {
        // A handler for image/png sends must exist before the result screen is built, or the share
        // button would not be shown.
        user.handle(new Intent(Intent.ACTION_SEND).setType("image/png"));
        ResultFragment result = user.makeBaby(User.LIGHT_SKIN, User.MEDIUM_SKIN);
        View share = result.getView().findViewById(R.id.thumb_default_button);
        assertEquals(View.VISIBLE, share.getVisibility());

        // Empties the list of started activities so that only starts after the click are searched.
        while (shadowOf(user.activity).getNextStartedActivity() != null) {
            // what was started before sharing
        }
        Intent[] chooser = new Intent[1];
        user.click(share);
        Wait.until(() -> {
            // Reads every activity started so far on each poll and keeps the last chooser intent
            // among them.
            for (Intent started; (started = shadowOf(user.activity).getNextStartedActivity()) != null; ) {
                chooser[0] = Intent.ACTION_CHOOSER.equals(started.getAction()) ? started : chooser[0];
            }
            return chooser[0] != null;
        });

        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        Bitmap picture = BitmapFactory.decodeFile(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The shared file is larger than the 480-pixel baby in both directions, so it holds more
        // than the bare result.
        assertTrue(picture.getWidth() > 480);
        assertTrue(picture.getHeight() > 480);
    }

    @Test
    public void savedBabiesAreListedAndOpenInTheViewer() throws IOException {
        user.choosePhotos();
        // Back from the photo screen returns to the menu, where the gallery button is checked with
        // nothing saved yet.
        user.activity.onBackPressed();
        user.idle();
        user.click(user.activity.findViewById(R.id.baby2_menu_gallery));
        assertEquals(user.activity.getString(R.string.no_gallery_error), ShadowToast.getTextOfLatestToast());

        ResultFragment result = user.makeBaby(User.LIGHT_SKIN, User.MEDIUM_SKIN);
        user.click(result.getView().findViewById(R.id.share_button));
        Wait.until(() -> ShadowToast.getTextOfLatestToast().startsWith(user.activity.getString(R.string.b_saved_childs_photo)));
        // Retry leaves the result for the menu, whose gallery button now opens the list holding
        // the one saved baby.
        user.click(result.getView().findViewById(R.id.retry_button));
        user.click(user.activity.findViewById(R.id.baby2_menu_gallery));

        ListView list = ((ResultsGalleryFragment) user.current()).getListView();
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        user.idle();

        ResultFragmentWithoutButtons viewer = (ResultFragmentWithoutButtons) user.current();
        assertEquals(480, viewer.getMainPhoto().getBitmap().getWidth());
        // The viewer keeps the share button's space but hides it.
        assertEquals(View.INVISIBLE, viewer.getView().findViewById(R.id.share_button).getVisibility());
    }

    @Test
    public void retryAndBackLeaveTheBabyForTheMenu() throws IOException {
        user.makeBaby(User.LIGHT_SKIN, User.MEDIUM_SKIN);
        // Back from the result goes to the adjust screen and drops the face set and the morph.
        user.activity.onBackPressed();
        user.idle();
        assertTrue(user.current() instanceof AdjustPhotoFragment);
        assertNull(user.activity.faceSet);
        assertNull(user.activity.morph);

        user.confirm();
        Wait.until(() -> user.current() instanceof ResultFragment);
        user.idle();
        // Retry returns to the menu with an empty back stack and drops the first photo and the
        // face set.
        user.click(user.current().getView().findViewById(R.id.retry_button));
        assertTrue(user.current() instanceof MenuFragment);
        assertEquals(0, user.activity.getSupportFragmentManager().getBackStackEntryCount());
        assertNull(user.activity.yourPhoto);
        assertNull(user.activity.faceSet);
    }

    @Test
    public void aRecreatedActivityShowsTheSameBaby() throws IOException {
        ResultFragment result = user.makeBaby(User.LIGHT_SKIN, User.MEDIUM_SKIN);
        File morph = user.activity.morph.getFile();
        // A copy, so the comparison after recreation does not read the same object that was
        // measured.
        RectF yourEye = new RectF(user.activity.yourPhoto.getFace().leftEyeRect);

        user.controller.recreate();
        // recreate builds a new activity instance, so the reference must be read again from the
        // controller.
        user.activity = user.controller.get();
        // State is restored in the background; the wait ends when the morph, the first photo and
        // its bitmap are back.
        Wait.until(() -> user.activity.morph != null && user.activity.yourPhoto != null && user.activity.yourPhoto.getBitmap() != null);
        user.idle();

        ResultFragment restored = (ResultFragment) user.current();
        // A new fragment instance shows the same morph file, and the first photo's eye stays
        // within one pixel.
        assertNotEquals(result, restored);
        assertEquals(morph, restored.getMainPhoto().getFile());
        assertEquals(480, restored.getMainPhoto().getBitmap().getWidth());
        assertEquals(yourEye.left, user.activity.yourPhoto.getFace().leftEyeRect.left, 1f);
    }
}
