/*
 * Stand-in for OpenCV for Android (not served by a registry), under the names the app calls: a
 * small replacement whose native part hands on to the machine's OpenCV library (see OpenCVLoader).
 */
package org.opencv.android;

public interface LoaderCallbackInterface {
    int SUCCESS = 0;
    int INIT_FAILED = 0xff;

    void onManagerConnected(int status);
}
