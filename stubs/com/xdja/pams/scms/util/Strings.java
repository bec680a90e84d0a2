/*
 * Stand-in for the host platform's string helper (not served by any registry).
 */
package com.xdja.pams.scms.util;

public class Strings {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
}
