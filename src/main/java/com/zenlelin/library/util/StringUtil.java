package com.zenlelin.library.util;

/**
 * Text helpers.
 */
public class StringUtil {

    /**
     * True for null and "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    /**
     * The number in the text, or 0 when the text is null, empty or not a number.
     */
    public static int string2int(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The object's text, "" for null.
     */
    public static String toString(Object obj) {
        return obj == null ? "" : obj.toString();
    }
}
