/*
 * Loads the "process" native library on class load and declares one native method.
 */
package com.talmevan.md5test;

public class JNIProcess {
    static {
        System.loadLibrary("process");
    }

    public static native String getInfoMD5(String s);

}
