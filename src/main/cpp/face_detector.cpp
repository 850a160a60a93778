/*
 * The face detector behind DlibFaceDetector: dlib's frontal face detector finds the faces and its
 * 68-point shape predictor places the landmarks, on the gray OpenCV Mats that the Java side makes.
 */
#include <jni.h>

#include <mutex>
#include <vector>

#include <dlib/image_processing.h>
#include <dlib/image_processing/frontal_face_detector.h>
#include <opencv2/core.hpp>

static std::mutex predictorLock;
static dlib::shape_predictor predictor;
static dlib::frontal_face_detector detector = dlib::get_frontal_face_detector();

// dlib's copy of a gray (8-bit, one channel) Mat.
static dlib::array2d<unsigned char> grayImage(jlong address) {
    const cv::Mat &gray = *reinterpret_cast<cv::Mat *>(address);
    dlib::array2d<unsigned char> image(gray.rows, gray.cols);
    for (int row = 0; row < gray.rows; row++) {
        const uchar *pixels = gray.ptr<uchar>(row);
        for (int col = 0; col < gray.cols; col++) {
            image[row][col] = pixels[col];
        }
    }
    return image;
}

static jobjectArray doubles(JNIEnv *env, const std::vector<double> &values) {
    jclass doubleClass = env->FindClass("java/lang/Double");
    jmethodID valueOf = env->GetStaticMethodID(doubleClass, "valueOf", "(D)Ljava/lang/Double;");
    jobjectArray array = env->NewObjectArray(values.size(), doubleClass, nullptr);
    for (size_t i = 0; i < values.size(); i++) {
        jobject value = env->CallStaticObjectMethod(doubleClass, valueOf, values[i]);
        env->SetObjectArrayElement(array, i, value);
        env->DeleteLocalRef(value);
    }
    return array;
}

extern "C" {

// Loads the shape predictor; a model that cannot be read is an IOException.
JNIEXPORT void JNICALL Java_com_mobile_bizo_makeababy2_DlibFaceDetector_init(JNIEnv *env, jclass, jstring modelFile) {
    const char *path = env->GetStringUTFChars(modelFile, nullptr);
    try {
        dlib::shape_predictor loaded;
        dlib::deserialize(path) >> loaded;
        std::lock_guard<std::mutex> guard(predictorLock);
        predictor = loaded;
    } catch (const std::exception &e) {
        env->ThrowNew(env->FindClass("java/io/IOException"), e.what());
    }
    env->ReleaseStringUTFChars(modelFile, path);
}

// The faces as x, y, width, height, one group of four per face.
JNIEXPORT jobjectArray JNICALL Java_com_mobile_bizo_makeababy2_DlibFaceDetector_detectFacesBoxes(JNIEnv *env, jclass,
                                                                                               jlong grayMat) {
    std::vector<double> boxes;
    for (const dlib::rectangle &face : detector(grayImage(grayMat))) {
        boxes.insert(boxes.end(), {(double) face.left(), (double) face.top(), (double) face.width(), (double) face.height()});
    }
    return doubles(env, boxes);
}

// The 68 landmarks of the face in the box, as x, y pairs in iBUG order.
JNIEXPORT jobjectArray JNICALL Java_com_mobile_bizo_makeababy2_DlibFaceDetector_detectFaceInBox(JNIEnv *env, jclass,
                                                                                              jlong grayMat, jint x,
                                                                                              jint y, jint width,
                                                                                              jint height) {
    dlib::array2d<unsigned char> image = grayImage(grayMat);
    std::lock_guard<std::mutex> guard(predictorLock);
    dlib::full_object_detection shape = predictor(image, dlib::rectangle(x, y, x + width - 1, y + height - 1));
    std::vector<double> points;
    for (unsigned long i = 0; i < shape.num_parts(); i++) {
        points.push_back(shape.part(i).x());
        points.push_back(shape.part(i).y());
    }
    return doubles(env, points);
}
}
