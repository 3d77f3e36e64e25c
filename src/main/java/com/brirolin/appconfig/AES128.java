/*
 * Encrypts and decrypts with AES in CBC mode with PKCS5 padding. The byte-array methods do the raw
 * cipher work. The String overloads turn text into UTF-8 bytes, derive a 16-byte key and IV from
 * strings through getKeyBytes, and carry ciphertext as single-line Base64. The two-argument String
 * overloads use the same derived bytes as both key and IV, so text made by one variant only
 * decrypts with the matching variant.
 */
package com.brirolin.appconfig;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES128 {
	private final static String cipherTransformation = "AES/CBC/PKCS5Padding";
	private final static String characterEncoding = "UTF-8";
	private final static String aesEncryptionAlgorithm = "AES";
	
	/**
	 * The key must be 16, 24 or 32 bytes and the IV 16 bytes, or init throws. A wrong key or IV
	 * usually surfaces as BadPaddingException from doFinal, because the padding check on the last
	 * block fails.
	 */
	public static byte[] decrypt(byte[] cipherText, byte[] key, byte [] initialVector) throws NoSuchAlgorithmException, 
	NoSuchPaddingException, 
	InvalidKeyException, 
	InvalidAlgorithmParameterException, 
	IllegalBlockSizeException, 
	BadPaddingException{
		Cipher cipher = Cipher.getInstance(cipherTransformation); SecretKeySpec secretKeySpecy = new SecretKeySpec(key, aesEncryptionAlgorithm); 
		IvParameterSpec ivParameterSpec = new IvParameterSpec(initialVector); 
		cipher.init(Cipher.DECRYPT_MODE, secretKeySpecy, ivParameterSpec); 
		cipherText = cipher.doFinal(cipherText); 
		return cipherText; 
	} 
	
	/**
	 * Output is always a whole number of 16-byte blocks because PKCS5 adds 1 to 16 bytes. So 5
	 * bytes of input give 16 bytes out, and 16 bytes give 32.
	 */
	public static byte[] encrypt(byte[] plainText, byte[] key, byte[] initialVector) throws NoSuchAlgorithmException, 
	NoSuchPaddingException, 
	InvalidKeyException, 
	InvalidAlgorithmParameterException, 
	IllegalBlockSizeException, BadPaddingException{
		Cipher cipher = Cipher.getInstance(cipherTransformation); 
		SecretKeySpec secretKeySpec = new SecretKeySpec(key, aesEncryptionAlgorithm); 
		IvParameterSpec ivParameterSpec = new IvParameterSpec(initialVector);
		cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
		plainText = cipher.doFinal(plainText); return plainText;
	}
	/**
	 * Returns exactly 16 bytes: the UTF-8 encoding of the string, cut at 16 or zero-padded on the
	 * right when shorter. For example, "abc" gives 3 bytes followed by 13 zeros. Bytes past the
	 * 16th have no effect, so strings sharing a 16-byte prefix derive the same key.
	 */
	private static byte[] getKeyBytes(String key) throws    UnsupportedEncodingException{
		final int length = 16;
		byte[] keyBytes = new byte[length];
		byte[] orgBytes = key.getBytes(characterEncoding);
		System.arraycopy(orgBytes, 0, keyBytes, 0, Math.min(orgBytes.length, length));
		return keyBytes;
	}
	
	public static String encrypt(String plainText, String rawKey) throws
	UnsupportedEncodingException, 
	InvalidKeyException, 
	NoSuchAlgorithmException, 
	NoSuchPaddingException, 
	InvalidAlgorithmParameterException, 
	IllegalBlockSizeException, 
	BadPaddingException  {
		byte[] cipherText = null;
		cipherText =    encrypt(plainText.getBytes(characterEncoding), getKeyBytes(rawKey), getKeyBytes(rawKey));
		// NO_WRAP keeps the result on one line; a 16-byte ciphertext becomes 24 Base64 characters.
		String encodedCipherText = android.util.Base64.encodeToString(cipherText, android.util.Base64.NO_WRAP);
		return encodedCipherText;
	}

	public static String encrypt(String plainText, String rawKey, String iv) throws
	UnsupportedEncodingException, 
	InvalidKeyException, 
	NoSuchAlgorithmException, 
	NoSuchPaddingException, 
	InvalidAlgorithmParameterException, 
	IllegalBlockSizeException, 
	BadPaddingException  {
		byte[] cipherText = null;
		cipherText =    encrypt(plainText.getBytes(characterEncoding), getKeyBytes(rawKey), getKeyBytes(iv));
		String encodedCipherText = android.util.Base64.encodeToString(cipherText, android.util.Base64.NO_WRAP);
		return encodedCipherText;
	}
	public static String decrypt(String base64Text, String rawKey) throws 
		KeyException, 
		GeneralSecurityException, 
		InvalidAlgorithmParameterException, 
		IllegalBlockSizeException, 
		BadPaddingException, 
		IOException {
			// Must use the same NO_WRAP flag and the same key derivation as the encrypt overload
			// that produced the text.
			byte[] cipheredBytes = android.util.Base64.decode(base64Text, android.util.Base64.NO_WRAP);
			byte[] keyBytes = getKeyBytes(rawKey);
			return new String(decrypt(cipheredBytes, keyBytes, keyBytes), characterEncoding);
	} 

	public static String decrypt(String base64Text, String rawKey, String iv) throws 
	KeyException, 
	GeneralSecurityException, 
	InvalidAlgorithmParameterException, 
	IllegalBlockSizeException, 
	BadPaddingException, 
	IOException {
		byte[] cipheredBytes = android.util.Base64.decode(base64Text, android.util.Base64.NO_WRAP);
		byte[] keyBytes = getKeyBytes(rawKey);
		byte[] iviBytes = getKeyBytes(iv);
		return new String(decrypt(cipheredBytes, keyBytes, iviBytes), characterEncoding);
}
	
}
