// Stand-in for the framework's config value cipher. An encrypted value is "{BF}" followed by the
// Base64 of the UTF-8 value encrypted with the JDK's Blowfish/ECB/PKCS5Padding, whose 128-bit key is
// the first 16 bytes of the SHA-256 of the UTF-8 key text (the connection name); the README shows
// how to write such a value with openssl.
package com.renmeno.proframe.core.util.config.encryption;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Blowfish {

	private static final String PREFIX = "{BF}";

	private final SecretKeySpec key;

	public Blowfish(String keyText) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(keyText.getBytes(StandardCharsets.UTF_8));
			this.key = new SecretKeySpec(Arrays.copyOf(digest, 16), "Blowfish");
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Tells an encrypted value from a plain one.
	 */
	public static boolean checkEncryption(String value) {
		return value != null && value.startsWith(PREFIX);
	}

	public String decrypt(String value) {
		try {
			Cipher cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] plain = cipher.doFinal(Base64.getDecoder().decode(value.substring(PREFIX.length())));
			return new String(plain, StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException("cannot decrypt the value", e);
		}
	}
}
