package com.mobile.bizo.makeababy2;

import android.view.View;
import android.widget.Toast;

final class FaceCheckClickListener implements View.OnClickListener {
    private AdjustPhotoFragment editor;

    FaceCheckClickListener(AdjustPhotoFragment editor) {
        this.editor = editor;
    }

    public final void onClick(View view) {
        // Clicks are ignored while the editor is updating.
        if (!this.editor.updating) {
            IFaceDetector.Face face = this.editor.buildFace();
            if (!face.isWithinBitmap(this.editor.photo.getBitmap())) {
                Toast.makeText(this.editor.getActivity(), 2131492899, 1).show();
            } else {
                // Plausibility checks of the relative placement of the marked features.
                boolean outlineOrdered = face.mouthPoints[0].x < face.faceRect.centerX() && face.faceRect.centerX() < face.leftEyeRect.centerX() && face.leftEyeRect.centerX() < face.mouthPoints[5].x;
                boolean rectsAboveRightEye = face.faceRect.bottom < face.rightEyeRect.bottom && face.leftEyeRect.bottom < face.rightEyeRect.bottom;
                boolean rightEyeInsideOutline = face.mouthPoints[1].x < face.rightEyeRect.left && face.rightEyeRect.left < face.rightEyeRect.right && face.rightEyeRect.right < face.mouthPoints[4].x;
                boolean leftEyePointsBelow = face.rightEyeRect.bottom < face.leftEyePoints[0].y && face.rightEyeRect.bottom < face.leftEyePoints[1].y;
                boolean leftEyePointsOrdered = face.mouthPoints[1].x < face.leftEyePoints[0].x && face.leftEyePoints[0].x < face.leftEyePoints[1].x && face.leftEyePoints[1].x < face.mouthPoints[4].x;
                boolean leftEyePointsAboveOutline = face.leftEyePoints[0].y < face.mouthPoints[2].y && face.leftEyePoints[1].y < face.mouthPoints[3].y;
                boolean rightEyeBottomBetween = face.mouthPoints[0].y < face.rightEyeRect.bottom && face.mouthPoints[5].y < face.rightEyeRect.bottom && face.rightEyeRect.bottom < face.mouthPoints[1].y && face.rightEyeRect.bottom < face.mouthPoints[4].y;
                // Any failed check shows a message and keeps the face unconfirmed.
                if (!(outlineOrdered && rectsAboveRightEye && rightEyeInsideOutline && leftEyePointsBelow && leftEyePointsOrdered && leftEyePointsAboveOutline && rightEyeBottomBetween)) {
                    Toast.makeText(this.editor.getActivity(), 2131492900, 1).show();
                } else {
                    // Coordinates become absolute in the bitmap's pixel size before the face is
                    // stored.
                    face.setCoordinatesMode(IFaceDetector.FaceCoordinatesMode.ABSOLUTE, this.editor.photo.getBitmap().getWidth(), this.editor.photo.getBitmap().getHeight());
                    this.editor.photo.setFace(face);
                    this.editor.callback.onGroupSelected(this.editor);
                }
            }
        }
    }

}
