package pams.function.uniteauth.bean;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import pams.function.uniteauth.Util.SM2Utils;

public class PfxSSLCertTest {

    private static final String KEY_STORE = PfxSSLCertTest.class.getResource("/ua.p12").getPath();

    /** The keystore's folder, where getSNAndKeyByChipId looks for <chipId>.p12. */
    private static final String DIR = new File(KEY_STORE).getParent() + File.separator;

    private static void assertKeyPairWorks(KeyBean keyBean) {
        assertNotNull(keyBean);
        byte[] data = "token".getBytes(StandardCharsets.UTF_8);
        assertTrue(SM2Utils.verify(keyBean.getPublicKey(), SM2Utils.sign(keyBean.getPrivateKey(), data), data));
    }

    @Test
    public void readsTheKeyStoreByAliasAndByChipId() {
        assertKeyPairWorks(PfxSSLCert.getSNAndKeyByAlias("uasm2sign", KEY_STORE, "uniteauth"));
        assertKeyPairWorks(PfxSSLCert.getSNAndKeyByChipId("ua", DIR, "uniteauth"));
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
            System.setOut(out);
        }
        String text = printed.toString();
        assertTrue(text, text.contains("uasm2sign"));
        assertTrue(text, text.matches("(?s).*SN是：[0-9a-f]{16,}.*"));
    }
}
