/*
 * Checks that PfxSSLCert reads SM2 key pairs from the PKCS12 test keystore, both by alias and by a
 * chip id that names the file. It also checks that a wrong password or alias gives null instead of
 * an exception, and that every entry is printed with its serial number. Keys are shown to match by
 * a sign-then-verify round trip rather than by comparing fields, and a /proc scan afterwards
 * asserts that no handle on the keystore is left open.
 */
package pams.function.uniteauth.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.Test;

import pams.function.uniteauth.Util.SM2Utils;

public class PfxSSLCertTest {

    private static final String KEY_STORE = PfxSSLCertTest.class.getResource("/ua.p12").getPath();

    /** The keystore's folder, where getSNAndKeyByChipId looks for <chipId>.p12. */
    private static final String DIR = new File(KEY_STORE).getParent() + File.separator;

    /**
     * Signs a fixed token with the private key and verifies it with the public key, which succeeds
     * only when the two halves belong to one pair.
     */
    private static void assertKeyPairWorks(KeyBean keyBean) {
        assertNotNull(keyBean);
        byte[] data = "token".getBytes(StandardCharsets.UTF_8);
        assertTrue(SM2Utils.verify(keyBean.getPublicKey(), SM2Utils.sign(keyBean.getPrivateKey(), data), data));
    }

    /** How many of this process's file descriptors are open on the file at path (Linux /proc). */
    private static long handlesOpenOn(String path) throws IOException {
        // Canonical path, because the /proc/self/fd links point at resolved absolute paths; a path
        // containing .. or a symlink would otherwise never match.
        String file = new File(path).getCanonicalPath();
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            return fds.filter(fd -> {
                try {
                    return Files.readSymbolicLink(fd).toString().equals(file);
                } catch (IOException gone) {
                    // A descriptor can close between the listing and the link read; such entries
                    // are simply not counted.
                    return false;
                }
            }).count();
        }
    }

    @Test
    public void readsTheKeyStoreByAliasAndByChipId() throws IOException {
        assertKeyPairWorks(PfxSSLCert.getSNAndKeyByAlias("uasm2sign", KEY_STORE, "uniteauth"));
        assertKeyPairWorks(PfxSSLCert.getSNAndKeyByChipId("ua", DIR, "uniteauth"));
        // Zero open handles means both reads closed the keystore stream; where /proc/self/fd does
        // not exist, Files.list throws and the test errors instead.
        assertEquals(0, handlesOpenOn(KEY_STORE));
    }

    @Test
    public void wrongPasswordOrAliasGivesNull() {
        assertNull(PfxSSLCert.getSNAndKeyByAlias("uasm2sign", KEY_STORE, "wrong"));
        assertNull(PfxSSLCert.getSNAndKeyByAlias("nosuchalias", KEY_STORE, "uniteauth"));
        assertNull(PfxSSLCert.getSNAndKeyByChipId("ua", DIR, "wrong"));
    }

    @Test
    public void createFromP12PrintsEveryEntry() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            PfxSSLCert.createFromP12(KEY_STORE, "uniteauth");
        } finally {
            // Restored in finally so that a throwing createFromP12 does not leave later output
            // going into the buffer.
            System.setOut(out);
        }
        String text = printed.toString();
        assertTrue(text, text.contains("uasm2sign"));
        // (?s) lets . cross line breaks, so the marker may sit on any line; for example
        // "SN是：1a2b3c4d5e6f7a8b" matches, while uppercase hex or fewer than 16 digits does not.
        assertTrue(text, text.matches("(?s).*SN是：[0-9a-f]{16,}.*"));
    }
}
