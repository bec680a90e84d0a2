/*
 * Stand-in for the host platform's Base64 helper (not served by any registry), handed on to
 * BouncyCastle.
 */
package com.xdja.cssp.sm2cipher.sm2.cipher;

import org.bouncycastle.util.encoders.Base64;

public class Base64Util {

    public static byte[] encode(byte[] data) {
        return Base64.encode(data);
    }
}
