/*
 * Encodes bytes as padded standard Base64 text without line breaks.
 */
package pams.function.uniteauth.Util;

import java.util.Base64;

/**
 * Base64 编码
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
