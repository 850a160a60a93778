/*
 * Stand-in for OpenCV for Android's native library opencv_java3 (see
 * stubs/org/opencv/android/OpenCVLoader.java): the few calls the app makes, handed on to the
 * machine's OpenCV. A Mat's native address is a real cv::Mat.
 */
#include <jni.h>

#include <opencv2/core.hpp>
#include <opencv2/imgproc.hpp>

static cv::Mat &mat(jlong address) {
    return *reinterpret_cast<cv::Mat *>(address);
}

static void rethrow(JNIEnv *env, const cv::Exception &e) {
    env->ThrowNew(env->FindClass("java/lang/RuntimeException"), e.what());
}

extern "C" {

JNIEXPORT jlong JNICALL Java_org_opencv_core_Mat_nCreate(JNIEnv *, jclass) {
    return reinterpret_cast<jlong>(new cv::Mat());
}

JNIEXPORT jint JNICALL Java_org_opencv_core_Mat_nRows(JNIEnv *, jclass, jlong address) {
    return mat(address).rows;
}

JNIEXPORT jint JNICALL Java_org_opencv_core_Mat_nCols(JNIEnv *, jclass, jlong address) {
    return mat(address).cols;
}

JNIEXPORT void JNICALL Java_org_opencv_core_Mat_nDelete(JNIEnv *, jclass, jlong address) {
    delete reinterpret_cast<cv::Mat *>(address);
}

// The bitmap's ARGB pixels become an RGBA Mat, as OpenCV's bitmapToMat makes.
JNIEXPORT void JNICALL Java_org_opencv_android_Utils_nBitmapToMat(JNIEnv *env, jclass, jintArray pixels, jint width,
                                                                  jint height, jlong address) {
    cv::Mat &rgba = mat(address);
    rgba.create(height, width, CV_8UC4);
    jint *argb = env->GetIntArrayElements(pixels, nullptr);
    for (int i = 0; i < width * height; i++) {
        uchar *out = rgba.data + 4 * i;
        out[0] = (argb[i] >> 16) & 0xff;
        out[1] = (argb[i] >> 8) & 0xff;
        out[2] = argb[i] & 0xff;
        out[3] = (argb[i] >> 24) & 0xff;
    }
    env->ReleaseIntArrayElements(pixels, argb, JNI_ABORT);
}

JNIEXPORT void JNICALL Java_org_opencv_imgproc_Imgproc_nCvtColor(JNIEnv *env, jclass, jlong source, jlong destination,
                                                                 jint code) {
    try {
        cv::cvtColor(mat(source), mat(destination), code);
    } catch (const cv::Exception &e) {
        rethrow(env, e);
    }
}

JNIEXPORT void JNICALL Java_org_opencv_imgproc_Imgproc_nResize(JNIEnv *env, jclass, jlong source, jlong destination,
                                                               jdouble width, jdouble height) {
    try {
        cv::resize(mat(source), mat(destination), cv::Size(static_cast<int>(width), static_cast<int>(height)));
    } catch (const cv::Exception &e) {
        rethrow(env, e);
    }
}
}
