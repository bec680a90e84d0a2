/*
 * Stand-in for the host platform's SM3 digest (not served by any registry), handed on to
 * BouncyCastle.
 */
package com.xdja.cssp.sm2cipher.sm2.cipher;

public class SM3Digest {

    private final org.bouncycastle.crypto.digests.SM3Digest digest = new org.bouncycastle.crypto.digests.SM3Digest();

    public void update(byte[] data) {
        digest.update(data, 0, data.length);
    }

    public byte[] doFinal() {
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return out;
    }
}
