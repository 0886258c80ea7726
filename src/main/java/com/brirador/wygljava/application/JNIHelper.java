package com.brirador.wygljava.application;

/**
 * Bridge to the bundled native-lib library.
 */
public class JNIHelper {

    // Used to load the 'native-lib' library.
    static {
        // Runs when the class first loads.
        System.loadLibrary("native-lib");
    }

    /**
     * A native method that is implemented by the 'native-lib' native library,
     * which is packaged with this application.
     */
    public native String loadHello();


}
