package com.mobile.bizo.makeababy2;

final class FaceSetupCallback implements FaceReadyCallback {
    final AdjustPhotoFragment editor;

    private IFaceDetector.Face face;

    FaceSetupCallback(AdjustPhotoFragment editor, IFaceDetector.Face face) {
        this.editor = editor;
        this.face = face;
    }

    public final void onFaceReady() {
        // Rectangles are mapped from image coordinates into view coordinates before they are
        // shown.
        this.editor.leftEyePointer.setEyeRect(this.editor.imageView.mapRect(this.face.faceRect));
        this.editor.rightEyePointer.setEyeRect(this.editor.imageView.mapRect(this.face.leftEyeRect));
        this.editor.leftEyeGroup = this.editor.createEyePointerGroup(this.face.leftEyePoints);
        this.editor.complexPointer.addGroup(this.editor.leftEyeGroup);
        this.editor.rightEyeGroup = this.editor.createRectPointerGroup(this.face.rightEyeRect);
        this.editor.complexPointer.addGroup(this.editor.rightEyeGroup);
        this.editor.mouthGroup = this.editor.createMouthPointerGroup(this.face.mouthPoints);
        this.editor.complexPointer.addGroup(this.editor.mouthGroup);
        // The hit tester is set after every group is added so it can reach all of them.
        this.editor.complexPointer.setPointerChooser(new PointerHitTester(this));
    }

}
