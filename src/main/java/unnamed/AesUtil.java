/*
 * Helpers for the ad interface: encrypt and decrypt run the platform "AES" cipher with whatever
 * key spec the caller passes, and md5 returns a lowercase hex digest.
 */
package unnamed;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 广告接口的加解密(AES, 密钥为注册时下发的sec)与摘要
 */
public final class AesUtil {

	public static byte[] encrypt(byte[] data, SecretKeySpec key) throws Exception {
		// A new Cipher is built on each call, so no cipher state is shared between calls or
		// threads. The bare "AES" name leaves mode and padding to the provider default.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return cipher.doFinal(data);
	}

	public static byte[] decrypt(byte[] data, SecretKeySpec key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, key);
		return cipher.doFinal(data);
	}

	/** 十六进制的MD5摘要 */
	public static String md5(byte[] data) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
			// Masking with 0xff stops negative bytes from sign-extending, and %02x pads to two
			// digits. For example, byte 0x0a gives "0a", so the 16-byte digest always becomes 32
			// characters.
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
