/*
 * Runs face detection on a real photo with native graphics and checks where the landmarks land.
 * The User helper chooses photos and picks the image, and the test selects one face from the
 * chooser dialog's gallery by the position of its left eye. After that selection, it checks eye
 * positions within a 15-pixel tolerance, the jaw points relative to the eyes, the absence of the
 * no-face toast, and three pointer groups on the adjust screen.
 */
package com.mobile.bizo.makeababy2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.widget.Gallery;

import com.mobile.bizo.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceDetectionTest {
    /** A photo of a face that Debian's python3-skimage ships. */
    private static final File ASTRONAUT = new File("/usr/lib/python3/dist-packages/skimage/data/astronaut.png");

    @Test
    public void dlibFindsTheFacesOfARealPhotoAndPlacesTheMarkers() throws Exception {
        User user = new User();
        // Waits for the activity's warping flag before interacting, and expects the activity to
        // report busy at that point.
        Wait.until(() -> user.activity.warping.get());
        assertTrue(user.activity.isBusy(false));

        user.choosePhotos();
        user.pickFromGallery(Uri.fromFile(ASTRONAUT));
        FaceChooserDialog chooser = (FaceChooserDialog) user.activity.getSupportFragmentManager().findFragmentByTag(MainActivity.FragmentTag.CHOOSE_YOUR_FACE.name());
        Gallery faces = chooser.getDialog().findViewById(R.id.faceGallery);
        int astronaut = -1;
        for (int i = 0; i < faces.getAdapter().getCount(); i++) {
            IFaceDetector.Face face = ((FaceItem) faces.getAdapter().getItem(i)).face;
            // Keeps the last face whose left-eye centre is right of x = 180 and above y = 130. If
            // none matches, the index stays at -1 and the click below fails.
            astronaut = face.leftEyeRect.centerX() > 180 && face.leftEyeRect.centerY() < 130 ? i : astronaut;
        }
        faces.performItemClick(faces.getAdapter().getView(astronaut, null, faces), astronaut, astronaut);
        user.idle();

        IFaceDetector.Face face = user.adjust().getPhoto().getFace();
        // The third argument is the allowed difference, 15 pixels either way.
        assertEquals(203, face.leftEyeRect.centerX(), 15);
        assertEquals(101, face.leftEyeRect.centerY(), 15);
        assertEquals(246, face.rightEyeRect.centerX(), 15);
        // The first jaw point lies left of the left eye and the sixth lies right of the right eye.
        assertTrue(face.jawPoints[0].x < face.leftEyeRect.left && face.jawPoints[5].x > face.rightEyeRect.right);
        assertNotEquals(user.activity.getString(R.string.toast_no_face_detected_message), ShadowToast.getTextOfLatestToast());
        assertEquals(3, user.adjust().complexPointer.pointerGroups.size());
    }
}
