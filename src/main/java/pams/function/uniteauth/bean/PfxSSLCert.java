/*
 * Loads PKCS#12 key stores through the BouncyCastle provider and pulls out certificates, key pairs
 * and hex serial numbers. createFromP12 walks every alias of one store and fills three static maps
 * shared by all callers. The two lookup methods instead return a single KeyBean built from one
 * alias and never touch those maps. Each loader first registers the BC provider if it is absent.
 * Any failure is logged and swallowed, which stops filling the maps at that point or makes a
 * lookup return null.
 */
package pams.function.uniteauth.bean;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 读取证书文件
 *
 */
public class PfxSSLCert {

	private static final Logger logger = LoggerFactory.getLogger(PfxSSLCert.class);
	
	//<sn,私钥>
	private static Map<String, PrivateKey> privateKeys = new HashMap<>();

	//<sn,公钥>
	private static Map<String, PublicKey> publicKeys = new HashMap<>();
	
	/**
	 * Certificates are keyed by key-store alias, while the two key maps use the serial-number
	 * string from getSn. All three are plain static HashMaps that keep entries across calls, and a
	 * repeated key overwrites the earlier value.
	 */
	private static Map<String, X509Certificate> certMaps = new HashMap<>();

	private byte[] intToNetByteArray(int integer, int length) {
		byte[] b = new byte[length];
		if (length <= 0) {
			return null;
		} else {
			for (int j = 0; j < length; ++j) {
				// Writes the integer big-endian with the lowest byte in the last slot, so 258 with
				// length 2 gives {0x01, 0x02}; bits above length times 8 are dropped.
				b[length - 1 - j] = (byte) (integer >> j * 8);
			}
		}
		return b;
	}
	/**
	 * This field is not final, so the store type used by createFromP12 can be changed before that
	 * method runs; the other loaders always use PKCS12.
	 */
	protected static String keyStoreType = "pkcs12";
	public static void createFromP12(String path,String pwd){
		if (Security.getProvider("BC") == null) {
			Security.addProvider(new BouncyCastleProvider());
		}
		try (FileInputStream in = new FileInputStream(path)) {
			KeyStore ks = KeyStore.getInstance(keyStoreType, "BC");
			ks.load(in, pwd.toCharArray());
			Enumeration<String> aliases = ks.aliases();
			String keyAlias = null;
			while (aliases.hasMoreElements()) {
				keyAlias = aliases.nextElement();
				// The store password is reused as the per-entry key password, and an alias with no
				// key entry yields a null private key that is still stored.
				PrivateKey  privateKey = (PrivateKey) ks.getKey(keyAlias, pwd.toCharArray());
				X509Certificate cert=(X509Certificate) ks.getCertificate(keyAlias);
				PublicKey publicKey=cert.getPublicKey();
				String sn=getSn(cert);
				System.out.println("获取到的别名是："+ keyAlias);
				System.out.println("获取到的SN是："+ sn);
				System.out.println("获取到的公钥是："+ keyAlias);
				System.out.println("获取到的私钥是："+ keyAlias);
				certMaps.put(keyAlias,cert);
				privateKeys.put(sn,privateKey);
				publicKeys.put(sn,publicKey);
			}
		}catch (Exception e) {
			e.printStackTrace();
			logger.error("读取system文件失败",e);
		}
	}
	private static String getSn(X509Certificate cert){
		// The hex serial is left-padded with zeros to at least 16 characters, so serial 0x1A2B
		// becomes 0000000000001a2b, while longer serials are returned unchanged.
		String sn = cert.getSerialNumber().toString(16);
		while(sn.length()<16){
			sn="0"+sn;
		}
		return sn;
	}
	public static  KeyBean getSNAndKeyByChipId(String chipID, String filePath, String keyStorePassword){
		KeyBean result=null;
		if (Security.getProvider("BC") == null) {
			Security.addProvider(new BouncyCastleProvider());
		}
		//密钥文件名 chipId.p12
		String keyStorePath=filePath+chipID+".p12";
		try (FileInputStream in = new FileInputStream(keyStorePath)) {
			KeyStore ks = KeyStore.getInstance("PKCS12", "BC");
			ks.load(in, keyStorePassword.toCharArray());
			Enumeration<String> aliases = ks.aliases();
			String keyAlias = null;
			while (aliases.hasMoreElements()) {
				keyAlias = aliases.nextElement();
				X509Certificate cert=(X509Certificate) ks.getCertificate(keyAlias);
				// Only the alias equal to the chip id followed by sm2sign produces a result;
				// without it the method returns null.
				if(keyAlias.equals(chipID+"sm2sign")){//注意：证书别名根据实际情况修改
					ECPrivateKey privateKey = (ECPrivateKey) ks.getKey(keyAlias, keyStorePassword.toCharArray());
					String sn=getSn(cert);
					Certificate[] certs = ks.getCertificateChain(keyAlias);
					// The public key comes from the first certificate of the chain stored under
					// the alias.
					ECPublicKey ecPublicKey=(ECPublicKey)certs[0].getPublicKey();
					result=new KeyBean(sn,ecPublicKey,privateKey);
				}
			}
		} catch (Exception e) {
			logger.error("解析p12文件失败 {}",keyStorePath,e);
		}
		return result;
	}

	public static  KeyBean getSNAndKeyByAlias(String keyAlias, String filePath, String keyStorePassword){
		KeyBean result=null;
		if (Security.getProvider("BC") == null) {
			Security.addProvider(new BouncyCastleProvider());
		}
		try (FileInputStream in = new FileInputStream(filePath)) {
			KeyStore ks = KeyStore.getInstance("PKCS12", "BC");
			ks.load(in, keyStorePassword.toCharArray());
			// An unknown alias gives a null certificate, so getSn fails, the exception is logged
			// and null is returned.
			X509Certificate cert=(X509Certificate) ks.getCertificate(keyAlias);
			ECPrivateKey privateKey = (ECPrivateKey) ks.getKey(keyAlias, keyStorePassword.toCharArray());
			String sn=getSn(cert);
			Certificate[] certs = ks.getCertificateChain(keyAlias);
			ECPublicKey ecPublicKey=(ECPublicKey)certs[0].getPublicKey();
			result=new KeyBean(sn,ecPublicKey,privateKey);
			result.setCert(cert);
		} catch (Exception e) {
			logger.error("解析p12文件失败 {}",filePath+":alias:"+keyAlias,e);
		}
		return result;
	}
}
