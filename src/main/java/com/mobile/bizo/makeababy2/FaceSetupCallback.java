/*
 * Builds the fragment's face pointers once the face is ready. Eye rectangles are mapped into the
 * image view's coordinates. Mouth, nose and jaw groups are stored on the fragment and added to the
 * complex pointer in that order. The hit tester is installed only after all three groups exist.
 */
package com.mobile.bizo.makeababy2;

final class FaceSetupCallback implements FaceReadyCallback {
    final AdjustPhotoFragment editor;

    private IFaceDetector.Face face;

    FaceSetupCallback(AdjustPhotoFragment editor, IFaceDetector.Face face) {
        this.editor = editor;
        this.face = face;
    }

    public final void onFaceReady() {
        // mapRect moves the face's rectangle from bitmap coordinates into the view's coordinates
        // before the pointer receives it.
        this.editor.leftEyePointer.setEyeRect(this.editor.imageView.mapRect(this.face.leftEyeRect));
        this.editor.rightEyePointer.setEyeRect(this.editor.imageView.mapRect(this.face.rightEyeRect));
        this.editor.mouthGroup = this.editor.createMouthPointerGroup(this.face.mouthPoints);
        this.editor.complexPointer.addGroup(this.editor.mouthGroup);
        this.editor.noseGroup = this.editor.createRectPointerGroup(this.face.noseRect);
        this.editor.complexPointer.addGroup(this.editor.noseGroup);
        this.editor.jawGroup = this.editor.createJawPointerGroup(this.face.jawPoints);
        this.editor.complexPointer.addGroup(this.editor.jawGroup);
        this.editor.complexPointer.setPointerChooser(new PointerHitTester(this));
    }

}
