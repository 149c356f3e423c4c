package com.learning.courseware.util;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipher {

	/** The 8-byte DES key shared with the server. */
	private static final String KEY = "hz201608";

	public static String encrypt(String value)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		return new String(Base64.encode(encryptBytes(value.getBytes(), KEY.getBytes()), Base64.DEFAULT));
	}

	public static String decrypt(String value)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		return value == null ? null : new String(decryptBytes(Base64.decode(
				value.getBytes(), Base64.DEFAULT), KEY.getBytes()));
	}

	private static byte[] encryptBytes(byte[] data, byte[] keyData)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// DES algorithm can use a SecureRandom source.
		SecureRandom sr = new SecureRandom();
		// A DESKeySpec object is used to specify a DES key.
		DESKeySpec dks = new DESKeySpec(keyData);
		// Create a key factory, and use it to create a SecretKey from the
		// DESKeySpec:
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey key = keyFactory.generateSecret(dks);
		// Create a Cipher object, and initialize it for encryption:
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.ENCRYPT_MODE, key, sr);
		// Perform the encryption operation:
		return cipher.doFinal(data);
	}

	private static byte[] decryptBytes(byte[] data, byte[] keyData)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// DES algorithm can use a SecureRandom source.
		SecureRandom sr = new SecureRandom();
		// A DESKeySpec object is used to specify a DES key.
		DESKeySpec dks = new DESKeySpec(keyData);
		// Create a key factory, and use it to create a SecretKey from the
		// DESKeySpec:
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey key = keyFactory.generateSecret(dks);
		// Create a Cipher object, and initialize it for decryption:
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.DECRYPT_MODE, key, sr);
		// Perform the decryption operation:
		return cipher.doFinal(data);
	}
}
