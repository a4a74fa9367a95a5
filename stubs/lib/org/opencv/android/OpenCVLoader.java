// Stand-in for OpenCV's Android loader: hands on to org.openpnp:opencv's nu.pattern.OpenCV.loadLocally().
package org.opencv.android;

import nu.pattern.OpenCV;

public class OpenCVLoader {

    /**
     * Loads the native library from the openpnp jar; false when it cannot be loaded.
     */
    public static boolean initDebug() {
        try {
            OpenCV.loadLocally();
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }
}
