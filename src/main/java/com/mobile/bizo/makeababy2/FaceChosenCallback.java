package com.mobile.bizo.makeababy2;

/** Interface implemented by the host of a FaceChooserDialog which receives the chosen face. */
public interface FaceChosenCallback {

	/** Provides the given face as well as the rotation angle for the user's face. */
	public void onFaceChosen(FaceChooserDialog chooser, IFaceDetector.Face chosenFace, float rotation);
}
