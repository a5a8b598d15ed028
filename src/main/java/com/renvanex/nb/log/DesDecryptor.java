/*
 * Decrypts Base64 text with DES in CBC mode with PKCS5 padding, using a key built from the
 * password's UTF-8 bytes and a fixed IV. The cipher is set up once in the constructor and reused
 * by each decrypt call. Any failure in either place is swallowed.
 */
package com.renvanex.nb.log;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class DesDecryptor {
	private Cipher  cipher;

	public DesDecryptor(String passwords) {
		try {
			final byte[] bytes = passwords.getBytes("UTF8");
			// DESKeySpec uses the first 8 bytes and throws for fewer, which leaves cipher null.
			final DESKeySpec pass = new DESKeySpec(bytes);
			final SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
			final SecretKey key = skf.generateSecret(pass);
			final IvParameterSpec iv = new IvParameterSpec("nearbynb".getBytes("UTF8"));
			Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, key, iv);
			this.cipher =  c;
		} catch (Exception e) { }
	}

	/**
	 * Returns null when Base64 decoding, decryption or charset conversion fails, and also when the
	 * constructor left cipher unset.
	 */
	public final String decrypt(String message) {
		String decryptedText = null;
		try {
			final byte[] encodedBytes = Base64.decode(message, Base64.DEFAULT);
			// doFinal returns the cipher to its initialised state, so each call decrypts on its
			// own with the same IV.
			final byte[] plainTextBytes = cipher.doFinal(encodedBytes);
			decryptedText = new String(plainTextBytes, "UTF8");
		} catch (Exception e){ }
		return decryptedText;
	}
}
