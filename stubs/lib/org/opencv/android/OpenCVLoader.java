// Stand-in for OpenCV's Android loader (org.opencv.android.OpenCVLoader), handing on to org.openpnp:opencv's desktop loader.
package org.opencv.android;

import nu.pattern.OpenCV;

/** Loads the OpenCV native library that org.openpnp:opencv bundles for this machine. */
public class OpenCVLoader {

    /** @return true when the native library is loaded and the org.opencv classes can be used */
    public static boolean initDebug() {
        try {
            OpenCV.loadLocally();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
