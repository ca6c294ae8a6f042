package com.calbedor.tools;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encodes report text with key bytes given at run time (AES/CBC with the second bytes as IV,
 * then Base64). The project holds no key: with none, the result is null and nothing is sent.
 */
public class Crypto {
	public static String encode(byte[] key, byte[] iv, String text) {
		if (key == null || iv == null || text == null) {
			return null;
		}
		try {
			Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
			return Encoder.encode(c.doFinal(text.getBytes("UTF-8")));
		} catch (Exception e) {
			return null;
		}
	}
}
