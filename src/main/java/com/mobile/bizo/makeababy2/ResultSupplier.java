package com.mobile.bizo.makeababy2;

/** Returns false while the face toggle is checked and the image view is moving; null otherwise. */
final class ResultSupplier implements BooleanProvider {

    private AdjustPhotoFragment editor;

    ResultSupplier(AdjustPhotoFragment editor) {
        this.editor = editor;
    }

    public Boolean getValue() {
        // Null leaves the decision to other providers; FALSE is returned only during a move.
        if (editor.faceToggle.isChecked() && editor.imageView.getMoveMode() != ZoomableImageView.Mode.NONE) {
            return Boolean.FALSE;
        }
        return null;
    }
}
