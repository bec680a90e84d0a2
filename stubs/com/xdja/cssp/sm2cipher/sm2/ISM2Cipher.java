/*
 * Stand-in for the host platform's SM2 cipher interface (not served by any registry):
 * only the members this module calls.
 */
package com.xdja.cssp.sm2cipher.sm2;

import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;

public interface ISM2Cipher {

    /** Encrypts with the Base64 of the raw uncompressed public point (0x04 || x || y). */
    byte[] encrypt_gb(String base64PublicKey, byte[] plainText);

    /** Decrypts with the Base64 of the raw 32-byte private scalar. */
    byte[] decrypt_gb(String base64PrivateKey, byte[] cipherText);

    byte[] sign(ECPrivateKey privateKey, byte[] original);

    boolean verify(ECPublicKey publicKey, byte[] sign, byte[] original);
}
