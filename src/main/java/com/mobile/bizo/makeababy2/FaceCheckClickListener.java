/*
 * Validates the face points the user placed by hand before the face is accepted for the photo. A
 * click is ignored while the fragment is updating. Otherwise the fragment builds a face from its
 * pointers, and a toast explains any rejection: the face lies outside the bitmap, or the features
 * are out of order. A face that passes is converted to absolute pixel coordinates of the photo
 * bitmap and stored on the photo, and the fragment's callback then receives onGroupSelected.
 */
package com.mobile.bizo.makeababy2;

import android.view.View;
import android.widget.Toast;

final class FaceCheckClickListener implements View.OnClickListener {
    private AdjustPhotoFragment editor;

    FaceCheckClickListener(AdjustPhotoFragment editor) {
        this.editor = editor;
    }

    public final void onClick(View view) {
        // The updating flag blocks the check while the fragment is busy, so a tap then has no
        // effect.
        if (!this.editor.updating) {
            IFaceDetector.Face face = this.editor.buildFace();
            // Bounds are tested before any ordering check, so a face partly off the bitmap only
            // gets the outside-photo message.
            if (!face.isWithinBitmap(this.editor.photo.getBitmap())) {
                Toast.makeText(this.editor.getActivity(), R.string.face_outside_photo, Toast.LENGTH_LONG).show();
            } else {
                // Plausibility checks of the relative placement of the marked features.
                boolean outlineOrdered = face.jawPoints[0].x < face.leftEyeRect.centerX() && face.leftEyeRect.centerX() < face.rightEyeRect.centerX() && face.rightEyeRect.centerX() < face.jawPoints[5].x;
                // Screen y grows downward, so "bottom <" means an eye rectangle ends higher up
                // than the nose does.
                boolean eyesAboveNose = face.leftEyeRect.bottom < face.noseRect.bottom && face.rightEyeRect.bottom < face.noseRect.bottom;
                boolean noseInsideOutline = face.jawPoints[1].x < face.noseRect.left && face.noseRect.left < face.noseRect.right && face.noseRect.right < face.jawPoints[4].x;
                boolean mouthBelowNose = face.noseRect.bottom < face.mouthPoints[0].y && face.noseRect.bottom < face.mouthPoints[1].y;
                boolean mouthOrdered = face.jawPoints[1].x < face.mouthPoints[0].x && face.mouthPoints[0].x < face.mouthPoints[1].x && face.mouthPoints[1].x < face.jawPoints[4].x;
                boolean mouthAboveJaw = face.mouthPoints[0].y < face.jawPoints[2].y && face.mouthPoints[1].y < face.jawPoints[3].y;
                // Jaw points 0 and 5 must lie above the nose bottom, and points 1 and 4 below it;
                // for example, jaw y values 100 and 105, nose bottom 150, and jaw y values 200 and
                // 210 pass.
                boolean noseBottomBetween = face.jawPoints[0].y < face.noseRect.bottom && face.jawPoints[5].y < face.noseRect.bottom && face.noseRect.bottom < face.jawPoints[1].y && face.noseRect.bottom < face.jawPoints[4].y;
                // All seven checks must hold; a single failure rejects the face with one shared
                // message.
                if (!(outlineOrdered && eyesAboveNose && noseInsideOutline && mouthBelowNose && mouthOrdered && mouthAboveJaw && noseBottomBetween)) {
                    Toast.makeText(this.editor.getActivity(), R.string.face_points_invalid, Toast.LENGTH_LONG).show();
                } else {
                    // Absolute mode is set from the bitmap's width and height before the face is
                    // stored, so the photo holds pixel coordinates and not relative ones.
                    face.setCoordinatesMode(IFaceDetector.FaceCoordinatesMode.ABSOLUTE, this.editor.photo.getBitmap().getWidth(), this.editor.photo.getBitmap().getHeight());
                    this.editor.photo.setFace(face);
                    this.editor.callback.onGroupSelected(this.editor);
                }
            }
        }
    }

}
