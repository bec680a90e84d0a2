/*
 * Stand-in for the host framework's UUID helper (not served by any registry).
 */
package com.xdja.framework.commons.utils;

import java.util.UUID;

public class UUIDUtil {

    /** A random id of 32 hex characters. */
    public static String random() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
