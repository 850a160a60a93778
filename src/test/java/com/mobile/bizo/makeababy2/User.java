package com.mobile.bizo.makeababy2;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.mobile.bizo.Wait;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/**
 * Drives MainActivity as a user does, on photos that it draws: the app starts from its launcher,
 * the storage permission is granted, and a gallery and a camera app are installed.
 */
final class User {
    /**
     * Fill colours for the faces drawn into the test photos.
     */
    static final int LIGHT_SKIN = Color.rgb(235, 200, 175);
    static final int MEDIUM_SKIN = Color.rgb(200, 150, 115);
    static final int DARK_SKIN = Color.rgb(125, 80, 50);

    final ActivityController<MainActivity> controller;
    MainActivity activity;

    User() throws Exception {
        // FileProvider keeps the paths of the first app it served for the life of the process;
        // each test has an app of its own.
        Field paths = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static, so reflection is needed to reach and clear it.
        paths.setAccessible(true);
        ((java.util.Map) paths.get(null)).clear();
        // setup() takes the activity through create, start and resume, as the launcher does.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers handlers so the chooser and camera intents resolve to an activity.
        handle(new Intent(Intent.ACTION_CHOOSER));
        handle(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        // Storage is reported as mounted so that writes to external storage are allowed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Registers a placeholder app ("other.app") as able to handle the intent.
     */
    void handle(Intent intent) {
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "other.app";
        handler.activityInfo.name = "Other";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, handler);
    }

    /** Runs the main thread for a moment and draws the screen, which Robolectric lays out but does not draw. */
    void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View screen = activity.getWindow().getDecorView();
        // The bitmap is thrown away; drawing is needed only for the work it triggers.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        // Runs whatever the drawing posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    void click(View view) {
        view.performClick();
        idle();
    }

    Fragment current() {
        // The fragment in the bottombar container is the current screen.
        return activity.getSupportFragmentManager().findFragmentById(R.id.bottombar);
    }

    Bitmap drawFaces(int width, int... skins) {
        // Each face sits in a 300-pixel-wide, 400-pixel-high cell on a blue background: a 210x320
        // oval, two eyes at y=160 and a mouth bar at y=280–292.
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
    File photo(String name, int... skins) throws IOException {
        File file = new File(activity.getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            // 300 pixels of width per face, saved as a JPEG at quality 90.
            drawFaces(300 * skins.length, skins).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    void choosePhotos() {
        click(activity.findViewById(R.id.baby2_menu_play));
    }

    /** Picks an image from the gallery on the current photo screen. */
    void pickFromGallery(Uri image) {
        ChoosePhotoFragment fragment = (ChoosePhotoFragment) current();
        click(fragment.getView().findViewById(fragment.getGalleryButtonId()));
        // The gallery click must have started an activity for result; otherwise this is null.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(image));
        // Either outcome counts: the adjust screen, or the choose-your-face fragment being added.
        Wait.until(() -> current() instanceof AdjustPhotoFragment
                || activity.getSupportFragmentManager().findFragmentByTag(MainActivity.FragmentTag.CHOOSE_YOUR_FACE.name()) != null);
        idle();
    }

    /** Takes the photo with the camera on the current photo screen. */
    Intent takeWithCamera(File photo) throws IOException {
        ChoosePhotoFragment fragment = (ChoosePhotoFragment) current();
        click(fragment.getView().findViewById(fragment.getCameraButtonId()));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The camera result carries no data, so the photo is placed at the fragment's temp path
        // before the result arrives.
        Files.copy(photo.toPath(), new File(fragment.photoTempPath).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        Wait.until(() -> current() instanceof AdjustPhotoFragment);
        idle();
        // Returned so that callers can inspect the camera intent.
        return request.intent;
    }

    AdjustPhotoFragment adjust() {
        return (AdjustPhotoFragment) current();
    }

    void confirm() {
        click(current().getView().findViewById(R.id.face_check_button));
    }

    /** From the menu to the baby of two parents of the given skins. */
    ResultFragment makeBaby(int yourSkin, int partnerSkin) throws IOException {
        // Your photo comes from the gallery and the partner's from the camera; each is confirmed
        // before the next step.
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
    void drag(View view, float fromX, float fromY, float toX, float toY) {
        // All three events share one down time and are stamped 0, 50 and 100 ms after it, in the
        // view's own coordinates.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, toX, toY, 0));
        idle();
    }
}
