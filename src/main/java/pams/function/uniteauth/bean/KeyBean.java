/*
 * Holds one keystore entry's SM2 key pair with its serial number. The certificate is optional and
 * is set after construction, so it stays null until setCert is called. Only the two keys can be
 * read back through getters.
 */
package pams.function.uniteauth.bean;

import java.security.cert.X509Certificate;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;

/**
 * 证书库中一个条目的密钥：证书序列号、公钥、私钥和证书
 */
public class KeyBean {

    private String sn;

    private ECPublicKey publicKey;

    private ECPrivateKey privateKey;

    private X509Certificate cert;

    public KeyBean(String sn, ECPublicKey publicKey, ECPrivateKey privateKey) {
        this.sn = sn;
        this.publicKey = publicKey;
        this.privateKey = privateKey;
    }

    public ECPublicKey getPublicKey() {
        return publicKey;
    }

    public ECPrivateKey getPrivateKey() {
        return privateKey;
    }

    public void setCert(X509Certificate cert) {
        this.cert = cert;
    }
}
