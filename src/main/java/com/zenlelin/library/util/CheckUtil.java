package com.zenlelin.library.util;

/**
 * Value checks.
 */
public class CheckUtil {

    /**
     * True for null and for text that is empty or only blanks.
     */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0;
    }
}
