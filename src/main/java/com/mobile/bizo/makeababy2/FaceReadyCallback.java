package com.mobile.bizo.makeababy2;

/** Listener to notify about the Face being prepared */
public interface FaceReadyCallback {

    /** Called when the Face is prepared */
    void onFaceReady();
}
