/*
 * Checks the SM2 helpers against real key material read from two PKCS12 test keystores: encryption
 * round trips, signature verification, and rejection of empty or null arguments. The keys are
 * loaded once into static fields by the @BeforeClass method, so every test shares them and none of
 * them changes them. Each encrypt/decrypt pair is run both with a bare public key and with the
 * certificate that carries it, and again with a key pair whose numbers are shorter than 32 bytes.
 */
package pams.function.uniteauth.Util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;

import org.junit.BeforeClass;
import org.junit.Test;

public class SM2UtilsTest {

    /**
     * Mixes Chinese and ASCII text, so the UTF-8 bytes include multi-byte sequences; the round
     * trips compare bytes, never decoded strings.
     */
    private static final byte[] PLAIN = "统一认证 plain text".getBytes(StandardCharsets.UTF_8);

    private static X509Certificate cert;
    private static ECPublicKey publicKey;
    private static ECPrivateKey privateKey;

    /** From short.p12: the private scalar and the public x coordinate are both under 32 bytes. */
    private static X509Certificate shortCert;
    private static ECPrivateKey shortPrivateKey;

    /**
     * Opens a classpath PKCS12 file through the BC provider, so BouncyCastle must already be
     * registered; both keystores use the same password, which also unlocks their keys.
     */
    private static KeyStore keyStore(String resource) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12", "BC");
        try (FileInputStream in = new FileInputStream(SM2UtilsTest.class.getResource(resource).getPath())) {
            ks.load(in, "uniteauth".toCharArray());
        }
        return ks;
    }

    @BeforeClass
    public static void loadKeyStore() throws Exception {
        // Must come before the first keyStore call, because KeyStore.getInstance with provider
        // "BC" throws NoSuchProviderException if that provider is not registered.
        new SM2Utils(); // registers BouncyCastle
        KeyStore ks = keyStore("/ua.p12");
        cert = (X509Certificate) ks.getCertificate("uasm2sign");
        publicKey = (ECPublicKey) cert.getPublicKey();
        privateKey = (ECPrivateKey) ks.getKey("uasm2sign", "uniteauth".toCharArray());
        KeyStore shortKs = keyStore("/short.p12");
        shortCert = (X509Certificate) shortKs.getCertificate("short");
        shortPrivateKey = (ECPrivateKey) shortKs.getKey("short", "uniteauth".toCharArray());
    }

    @Test
    public void encryptThenDecryptGivesPlainTextBack() {
        assertArrayEquals(PLAIN, SM2Utils.decrypt(privateKey, SM2Utils.encrypt(publicKey, PLAIN)));
        assertArrayEquals(PLAIN, SM2Utils.decrypt(privateKey, SM2Utils.encrypt(cert, PLAIN)));
        // Round trips with the short key pair; a key conversion that lost or misplaced leading
        // zero bytes would break these two while the full-length pair still passed.
        ECPublicKey shortPublicKey = (ECPublicKey) shortCert.getPublicKey();
        assertArrayEquals(PLAIN, SM2Utils.decrypt(shortPrivateKey, SM2Utils.encrypt(shortPublicKey, PLAIN)));
        assertArrayEquals(PLAIN, SM2Utils.decrypt(shortPrivateKey, SM2Utils.encrypt(shortCert, PLAIN)));
    }

    @Test
    public void signatureVerifiesOnlyForTheSignedData() {
        byte[] sign = SM2Utils.sign(privateKey, PLAIN);
        assertTrue(SM2Utils.verify(publicKey, sign, PLAIN));
        assertTrue(SM2Utils.verify(cert, sign, PLAIN));
        byte[] other = "other".getBytes(StandardCharsets.UTF_8);
        // The same signature must fail against other data, so a verify that always returned true
        // would not pass.
        assertFalse(SM2Utils.verify(publicKey, sign, other));
        assertFalse(SM2Utils.verify(cert, sign, other));
    }

    @Test
    public void emptyInputIsRejected() {
        byte[] empty = new byte[0];
        // One call per rejected case: empty plain text, null plain text, empty cipher text, null
        // private key, empty signature and empty signed data.
        Runnable[] calls = {
            () -> SM2Utils.encrypt(publicKey, empty),
            () -> SM2Utils.encrypt(cert, null),
            () -> SM2Utils.decrypt(privateKey, empty),
            () -> SM2Utils.sign(null, PLAIN),
            () -> SM2Utils.verify(publicKey, empty, PLAIN),
            () -> SM2Utils.verify(cert, PLAIN, empty),
        };
        // fail throws AssertionError, which the catch below does not take, so a call that returns
        // normally fails the test; any other exception type also escapes and errors it.
        for (Runnable call : calls) {
            try {
                call.run();
                fail("IllegalArgumentException expected");
            } catch (IllegalArgumentException expected) {
                // rejected before any cipher work
            }
        }
    }
}
