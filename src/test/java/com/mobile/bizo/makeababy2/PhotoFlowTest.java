package com.mobile.bizo.makeababy2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.FaceDetector;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;

import com.mobile.bizo.Wait;
import com.mobile.bizo.common.AppLibraryApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/**
 * The photo flow as a user runs it from the menu, on photos that the tests draw.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFlowTest {
    private static final int LIGHT_SKIN = Color.rgb(235, 200, 175);
    private static final int MEDIUM_SKIN = Color.rgb(200, 150, 115);
    private static final int DARK_SKIN = Color.rgb(125, 80, 50);

    /** The device's face detector, finding the two faces that twoFaces() draws. */
    @Implements(FaceDetector.class)
    public static class TwoFacesDetector {
        @RealObject
        private FaceDetector detector;

        @Implementation
        protected void __constructor__(int width, int height, int maxFaces) {
        }

        @Implementation
        protected int findFaces(Bitmap bitmap, FaceDetector.Face[] faces) throws Exception {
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

        private static void set(FaceDetector.Face face, String name, float value) throws Exception {
            Field field = FaceDetector.Face.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setFloat(face, value);
        }
    }

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        // FileProvider keeps the paths of the first app it served for the life of the process;
        // each test has an app of its own.
        Field paths = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((java.util.Map) paths.get(null)).clear();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        handle(new Intent(Intent.ACTION_CHOOSER));
        handle(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private void handle(Intent intent) {
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "other.app";
        handler.activityInfo.name = "Other";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, handler);
    }

    /** Runs the main thread for a moment and draws the screen, which Robolectric lays out but does not draw. */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View screen = activity.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void click(View view) {
        view.performClick();
        idle();
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.bottombar);
    }

    private Bitmap drawFaces(int width, int... skins) {
        Bitmap bitmap = Bitmap.createBitmap(width, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(90, 140, 200));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int i = 0; i < skins.length; i++) {
            canvas.translate(i * 300, 0);
            paint.setColor(skins[i]);
            canvas.drawOval(45, 40, 255, 360, paint);
            paint.setColor(Color.rgb(40, 30, 30));
            canvas.drawCircle(105, 160, 14, paint);
            canvas.drawCircle(195, 160, 14, paint);
            canvas.drawRect(110, 280, 190, 292, paint);
        }
        return bitmap;
    }

    /** A photo of faces in the given skin colours, side by side, as a gallery holds it. */
    private File photo(String name, int... skins) throws IOException {
        File file = new File(activity.getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            drawFaces(300 * skins.length, skins).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private void choosePhotos() {
        click(activity.findViewById(R.id.baby2_menu_play));
    }

    /** Picks an image from the gallery on the current photo screen. */
    private void pickFromGallery(Uri image) {
        ChoosePhotoFragment fragment = (ChoosePhotoFragment) current();
        click(fragment.getView().findViewById(fragment.getGalleryButtonId()));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(image));
        Wait.until(() -> current() instanceof AdjustPhotoFragment
                || activity.getSupportFragmentManager().findFragmentByTag(MainActivity.FragmentTag.CHOOSE_YOUR_FACE.name()) != null);
        idle();
    }

    /** Takes the photo with the camera on the current photo screen. */
    private Intent takeWithCamera(File photo) throws IOException {
        ChoosePhotoFragment fragment = (ChoosePhotoFragment) current();
        click(fragment.getView().findViewById(fragment.getCameraButtonId()));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Files.copy(photo.toPath(), new File(fragment.photoTempPath).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        Wait.until(() -> current() instanceof AdjustPhotoFragment);
        idle();
        return request.intent;
    }

    private AdjustPhotoFragment adjust() {
        return (AdjustPhotoFragment) current();
    }

    private void confirm() {
        click(current().getView().findViewById(R.id.face_check_button));
    }

    /** From the menu to the baby of two parents of the given skins. */
    private ResultFragment makeBaby(int yourSkin, int partnerSkin) throws IOException {
        choosePhotos();
        pickFromGallery(Uri.fromFile(photo("me.jpg", yourSkin)));
        confirm();
        takeWithCamera(photo("partner.jpg", partnerSkin));
        confirm();
        Wait.until(() -> current() instanceof ResultFragment);
        idle();
        return (ResultFragment) current();
    }

    /** Drags the marker at from to to, as a finger does. */
    private void drag(View view, float fromX, float fromY, float toX, float toY) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, toX, toY, 0));
        idle();
    }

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
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        choosePhotos();
        assertTrue(current() instanceof YourPhotoFragment);
        click(current().getView().findViewById(R.id.buttonGalleryYour));
        ShadowActivity.PermissionsRequest permission = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity).getNextStartedActivityForResult();
        activity.onRequestPermissionsResult(permission.requestCode, permission.requestedPermissions, new int[]{-1});
        idle();
        assertNotNull(activity.findViewById(com.github.mrengineer13.snackbar.R.id.snackMessage));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pickFromGallery(Uri.fromFile(photo("me.jpg", LIGHT_SKIN)));

        assertEquals(ChoosePhotoFragment.PictureType.YOUR_GALLERY, adjust().getPhoto().getPictureType());
        assertEquals(300, adjust().getPhoto().getBitmap().getWidth());
        assertEquals(activity.getString(R.string.toast_no_face_detected_message), ShadowToast.getTextOfLatestToast());
        assertEquals(3, adjust().complexPointer.pointerGroups.size());
        assertTrue(adjust().faceToggle.isChecked());
    }

    @Test
    public void aCameraPhotoIsReadFromTheFileThatTheCameraWrote() throws IOException {
        choosePhotos();
        Intent camera = takeWithCamera(photo("me.jpg", LIGHT_SKIN));

        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(activity.getPackageName() + ".cameraprovider", output.getAuthority());
        assertEquals(ChoosePhotoFragment.PictureType.YOUR_CAMERA, adjust().getPhoto().getPictureType());
        assertEquals(400, adjust().getPhoto().getBitmap().getHeight());
    }

    @Test
    public void aPhotoAtAWebAddressIsDownloadedFirst() {
        choosePhotos();
        pickFromGallery(Uri.parse("http://" + AppLibraryApp.HOMECLOUD_IP + "/zmasowany/more_apps/tattoo.png"));

        assertEquals(240, adjust().getPhoto().getBitmap().getWidth());
        assertEquals("file", adjust().getPhoto().getUri().getScheme());
        File downloaded = new File(adjust().getPhoto().getUri().getPath());
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), downloaded.getParentFile());
        assertTrue(downloaded.length() > 0);
    }

    @Test
    @Config(shadows = TwoFacesDetector.class)
    public void withSeveralFacesTheUserChoosesWhichToAdjust() throws IOException {
        choosePhotos();
        pickFromGallery(Uri.fromFile(photo("us.jpg", LIGHT_SKIN, DARK_SKIN)));

        FaceChooserDialog chooser = (FaceChooserDialog) activity.getSupportFragmentManager().findFragmentByTag(MainActivity.FragmentTag.CHOOSE_YOUR_FACE.name());
        Gallery gallery = chooser.getDialog().findViewById(R.id.faceGallery);
        assertEquals(2, gallery.getAdapter().getCount());
        View second = gallery.getAdapter().getView(1, null, gallery);
        assertEquals(android.widget.ImageView.ScaleType.MATRIX, ((RotatableImageView) second).getScaleType());
        gallery.performItemClick(second, 1, 1);
        idle();

        assertFalse(chooser.isAdded());
        IFaceDetector.Face face = adjust().getPhoto().getFace();
        assertEquals(450f, (face.faceRect.centerX() + face.leftEyeRect.centerX()) / 2, 1f);
    }

    @Test
    public void markersMustLieOnThePhotoInTheirPlacesAndTurnWithIt() throws IOException {
        choosePhotos();
        pickFromGallery(Uri.fromFile(photo("me.jpg", LIGHT_SKIN)));
        ComplexPointerView markers = adjust().complexPointer;
        RectF jaw = ((PointerSegment) adjust().mouthGroup.getPointers().getFirst()).pointer.getCurrentPosRect();

        drag(markers, jaw.centerX(), jaw.centerY(), 1, jaw.centerY());
        confirm();
        assertEquals(activity.getString(R.string.face_outside_photo), ShadowToast.getTextOfLatestToast());

        drag(markers, 1, jaw.centerY(), jaw.centerX(), jaw.centerY());
        RectF noseTop = ((PointerSegment) adjust().rightEyeGroup.getPointers().getFirst()).pointer.getCurrentPosRect();
        drag(markers, noseTop.centerX(), noseTop.centerY(), noseTop.centerX(), markers.getHeight() * 0.8f);
        confirm();
        assertEquals(activity.getString(R.string.face_points_invalid), ShadowToast.getTextOfLatestToast());

        click(current().getView().findViewById(R.id.rotate_right_button));
        Photo rotated = adjust().getPhoto();
        assertEquals(400, rotated.getBitmap().getWidth());
        assertTrue(rotated == activity.yourPhoto);
        assertEquals(IFaceDetector.FaceCoordinatesMode.ABSOLUTE, rotated.getSecondFace().getCoordinatesMode());
        assertTrue(rotated.getSecondFace().faceRect.right > 1);
    }

    @Test
    public void twoPhotosMakeABabyOfTheNearestSkinTone() throws IOException {
        ResultFragment result = makeBaby(DARK_SKIN, DARK_SKIN);

        Bitmap baby = result.getMainPhoto().getBitmap();
        assertEquals(480, baby.getWidth());
        assertTrue(result.getMainPhoto().getFile().exists());
        int[] skin = averageColour(activity.faceSet.babyWarp.getBitmap(), new RectF(200, 200, 280, 280));
        assertEquals(0x7A, skin[0], 12);
        assertEquals(0x4B, skin[1], 12);
        assertEquals(0x2E, skin[2], 12);
    }

    @Test
    public void eachPresetBlendsTheBabyAnew() throws IOException {
        ResultFragment result = makeBaby(LIGHT_SKIN, MEDIUM_SKIN);
        Bitmap first = result.getMainPhoto().getBitmap().copy(Bitmap.Config.ARGB_8888, false);

        click(result.getView().findViewById(R.id.mode_button));
        Wait.until(() -> result.presetIndex == 1 && result.getMainPhoto().getBitmap() != null && !first.sameAs(result.getMainPhoto().getBitmap().copy(Bitmap.Config.ARGB_8888, false)));

        assertTrue(current() == result);
        assertTrue(activity.morph == result.getMainPhoto());
    }

    @Test
    public void savingKeepsTheBabyWithBothParents() throws IOException {
        ResultFragment result = makeBaby(LIGHT_SKIN, MEDIUM_SKIN);

        click(result.getView().findViewById(R.id.share_button));
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.b_saved_childs_photo)));

        File saved = new File(ShadowToast.getTextOfLatestToast().substring(activity.getString(R.string.b_saved_childs_photo).length() + 1));
        assertTrue(saved.getName().endsWith("_result.jpg"));
        assertEquals(480, BitmapFactory.decodeFile(saved.getPath()).getWidth());
        assertTrue(new File(saved.getPath().replace("_result.jpg", "_parent1.jpg")).exists());
        assertTrue(new File(saved.getPath().replace("_result.jpg", "_parent2.jpg")).exists());
    }

    @Test
    public void sharingSendsTheWatermarkedPicture() throws IOException {
        handle(new Intent(Intent.ACTION_SEND).setType("image/png"));
        ResultFragment result = makeBaby(LIGHT_SKIN, MEDIUM_SKIN);
        View share = result.getView().findViewById(R.id.thumb_default_button);
        assertEquals(View.VISIBLE, share.getVisibility());

        while (shadowOf(activity).getNextStartedActivity() != null) {
            // what was started before sharing
        }
        Intent[] chooser = new Intent[1];
        click(share);
        Wait.until(() -> {
            for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
                chooser[0] = Intent.ACTION_CHOOSER.equals(started.getAction()) ? started : chooser[0];
            }
            return chooser[0] != null;
        });

        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        Bitmap picture = BitmapFactory.decodeFile(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(picture.getWidth() > 480);
        assertTrue(picture.getHeight() > 480);
    }

    @Test
    public void savedBabiesAreListedAndOpenInTheViewer() throws IOException {
        choosePhotos();
        activity.onBackPressed();
        idle();
        click(activity.findViewById(R.id.baby2_menu_gallery));
        assertEquals(activity.getString(R.string.no_gallery_error), ShadowToast.getTextOfLatestToast());

        ResultFragment result = makeBaby(LIGHT_SKIN, MEDIUM_SKIN);
        click(result.getView().findViewById(R.id.share_button));
        Wait.until(() -> ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.b_saved_childs_photo)));
        click(result.getView().findViewById(R.id.retry_button));
        click(activity.findViewById(R.id.baby2_menu_gallery));

        ListView list = ((ResultsGalleryFragment) current()).getListView();
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idle();

        ResultFragmentWithoutButtons viewer = (ResultFragmentWithoutButtons) current();
        assertEquals(480, viewer.getMainPhoto().getBitmap().getWidth());
        assertEquals(View.INVISIBLE, viewer.getView().findViewById(R.id.share_button).getVisibility());
    }

    @Test
    public void retryAndBackLeaveTheBabyForTheMenu() throws IOException {
        makeBaby(LIGHT_SKIN, MEDIUM_SKIN);
        activity.onBackPressed();
        idle();
        assertTrue(current() instanceof AdjustPhotoFragment);
        assertNull(activity.faceSet);
        assertNull(activity.morph);

        confirm();
        Wait.until(() -> current() instanceof ResultFragment);
        idle();
        click(current().getView().findViewById(R.id.retry_button));
        assertTrue(current() instanceof MenuFragment);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertNull(activity.yourPhoto);
        assertNull(activity.faceSet);
    }

    @Test
    public void aRecreatedActivityShowsTheSameBaby() throws IOException {
        ResultFragment result = makeBaby(LIGHT_SKIN, MEDIUM_SKIN);
        File morph = activity.morph.getFile();
        RectF yourEye = new RectF(activity.yourPhoto.getFace().faceRect);

        controller.recreate();
        activity = controller.get();
        Wait.until(() -> activity.morph != null && activity.yourPhoto != null && activity.yourPhoto.getBitmap() != null);
        idle();

        ResultFragment restored = (ResultFragment) current();
        assertNotEquals(result, restored);
        assertEquals(morph, restored.getMainPhoto().getFile());
        assertEquals(480, restored.getMainPhoto().getBitmap().getWidth());
        assertEquals(yourEye.left, activity.yourPhoto.getFace().faceRect.left, 1f);
    }
}
