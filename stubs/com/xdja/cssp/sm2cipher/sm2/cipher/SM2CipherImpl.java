/*
 * Stand-in for the host platform's SM2 cipher (not served by any registry): SM2 encryption
 * (C1C3C2) on curve sm2p256v1 and SM2 signatures, handed on to BouncyCastle.
 */
package com.xdja.cssp.sm2cipher.sm2.cipher;

import com.xdja.cssp.sm2cipher.sm2.ISM2Cipher;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.jcajce.provider.asymmetric.util.ECUtil;
import org.bouncycastle.util.encoders.Base64;

public class SM2CipherImpl implements ISM2Cipher {

    private static final X9ECParameters CURVE = GMNamedCurves.getByName("sm2p256v1");

    private static final ECDomainParameters DOMAIN =
            new ECDomainParameters(CURVE.getCurve(), CURVE.getG(), CURVE.getN(), CURVE.getH());

    @Override
    public byte[] encrypt_gb(String base64PublicKey, byte[] plainText) {
        ECPublicKeyParameters key = new ECPublicKeyParameters(
                CURVE.getCurve().decodePoint(Base64.decode(base64PublicKey)), DOMAIN);
        return process(new ParametersWithRandom(key, new SecureRandom()), plainText);
    }

    @Override
    public byte[] decrypt_gb(String base64PrivateKey, byte[] cipherText) {
        return process(new ECPrivateKeyParameters(new BigInteger(1, Base64.decode(base64PrivateKey)), DOMAIN), cipherText);
    }

    private byte[] process(CipherParameters key, byte[] data) {
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        engine.init(key instanceof ParametersWithRandom, key);
        try {
            return engine.processBlock(data, 0, data.length);
        } catch (InvalidCipherTextException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public byte[] sign(ECPrivateKey privateKey, byte[] original) {
        try {
            SM2Signer signer = new SM2Signer();
            signer.init(true, new ParametersWithRandom(ECUtil.generatePrivateKeyParameter(privateKey), new SecureRandom()));
            signer.update(original, 0, original.length);
            return signer.generateSignature();
        } catch (java.security.InvalidKeyException | CryptoException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean verify(ECPublicKey publicKey, byte[] sign, byte[] original) {
        try {
            SM2Signer signer = new SM2Signer();
            signer.init(false, ECUtil.generatePublicKeyParameter(publicKey));
            signer.update(original, 0, original.length);
            return signer.verifySignature(sign);
        } catch (java.security.InvalidKeyException e) {
            throw new IllegalStateException(e);
        }
    }
}
