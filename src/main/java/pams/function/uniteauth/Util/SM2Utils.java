/*
 * Static helpers for SM2 public-key encryption, decryption, signing and verification that validate
 * their inputs and hand the work to a new SM2 cipher object on each call. Encryption and
 * decryption turn the Java EC key into raw bytes and then Base64 text before calling the cipher.
 * Signing and verification pass the key objects through unchanged. The certificate overloads only
 * extract the public key and reuse the key-based path, and the static block registers the
 * BouncyCastle provider before any method runs.
 */
package pams.function.uniteauth.Util;

import com.xdja.cssp.sm2cipher.sm2.ISM2Cipher;
import com.xdja.cssp.sm2cipher.sm2.cipher.Base64Util;
import com.xdja.cssp.sm2cipher.sm2.cipher.SM2CipherImpl;

import java.security.Security;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.BigIntegers;

/**
 * 国密算法 加解密
 *
 */
public class SM2Utils {
    static {
        // Registration runs once per class load and is skipped when a provider named BC is already
        // installed, so no duplicate provider is added.
        if (Security.getProvider("BC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }

    /**
     * A null key, null text and zero-length plaintext are all rejected with
     * IllegalArgumentException; the result is whatever encrypt_gb returns for the Base64-encoded
     * key.
     */
    public static byte[] encrypt(ECPublicKey publicKey, byte[] plainText) {
        if (publicKey == null || plainText == null || plainText.length<=0) {
            throw new IllegalArgumentException("param error: publicKey,plainText can not be null");
        }
        //未压缩公钥：0x04 + x坐标 + y坐标
        byte[] pubkeydata = new byte[65];
        // The 65-byte array holds one 0x04 prefix byte, the x coordinate at offsets 1 to 32 and
        // the y coordinate at offsets 33 to 64.
        pubkeydata[0] = (byte) 0x04;
        byte[] xbyte = BigIntegers.asUnsignedByteArray(32, publicKey.getW().getAffineX());//公钥的x坐标
        byte[] ybyte = BigIntegers.asUnsignedByteArray(32, publicKey.getW().getAffineY());//公钥的y坐标
        // Each coordinate comes as exactly 32 unsigned bytes, left-padded with zeros when shorter.
        System.arraycopy(xbyte, 0, pubkeydata, 1, 32);
        System.arraycopy(ybyte, 0, pubkeydata, 33, 32);
        ISM2Cipher cipher = new SM2CipherImpl();
        String base64key = new String(Base64Util.encode(pubkeydata));
        return cipher.encrypt_gb(base64key, plainText);
    }

    public static byte[] encrypt(X509Certificate certificate, byte[] plainText) {
        if (certificate == null || plainText == null || plainText.length<=0) {
            throw new IllegalArgumentException("param error: certificate,plainText can not be null");
        }
        //根据证书获取公钥
        return encrypt((ECPublicKey) certificate.getPublicKey(), plainText);
    }

    public static byte[] decrypt(ECPrivateKey privateKey, byte[] cipherText) {
        if (privateKey == null || cipherText == null || cipherText.length<=0) {
            throw new IllegalArgumentException("param error: privateKey,cipherText can not be null");
        }
        // The private scalar is written as exactly 32 unsigned big-endian bytes, so a scalar with
        // leading zero bytes is padded back to full width before Base64 encoding.
        byte[] prikeydata = BigIntegers.asUnsignedByteArray(32, privateKey.getS());
        ISM2Cipher cipher = new SM2CipherImpl();
        String base64key = new String(Base64Util.encode(prikeydata));
        return cipher.decrypt_gb(base64key, cipherText);
    }

    /**
     * @param original   原文
     */
    public static byte[] sign(ECPrivateKey privateKey, byte[] original) throws IllegalArgumentException {
        if (privateKey == null || original == null || original.length<=0) {
            throw new IllegalArgumentException("param error: privateKey,original can not be null");
        }
        //创建sm2密码类
        ISM2Cipher cipher = new SM2CipherImpl();
        // Unlike encrypt and decrypt, signing gives the key object itself to the cipher instead of
        // a Base64 string.
        return cipher.sign(privateKey, original);
    }

    public static boolean verify(ECPublicKey publicKey, byte[] sign, byte[] original) throws IllegalArgumentException {
        if (publicKey == null || original == null || sign == null || original.length<=0 || sign.length<=0) {
            throw new IllegalArgumentException("param error: publicKey,sign,original can not be null");
        }
        ISM2Cipher cipher = new SM2CipherImpl();
        return cipher.verify(publicKey, sign, original);
    }

    public static boolean verify(X509Certificate certificate, byte[] sign, byte[] original) throws IllegalArgumentException {
        if (certificate == null || original == null || sign == null || original.length<=0 || sign.length<=0) {
            throw new IllegalArgumentException("param error: certificate,sign,original can not be null");
        }
        ISM2Cipher cipher = new SM2CipherImpl();
        // The same checks as the key overload run before the certificate's key is cast to
        // ECPublicKey; a non-EC key raises ClassCastException.
        return cipher.verify((ECPublicKey) certificate.getPublicKey(), sign, original);
    }
}
