/*
 * Encrypts a string with Triple DES in CBC mode with PKCS5 padding, using a key and IV fixed as
 * class constants, and returns the ciphertext as Base64-encoded bytes. Errors raised while
 * building or running the cipher are printed and turn into a null result.
 */
package com.dortanex.qts.common;

import android.util.Base64;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil {
	private final static String Algorithm = "DESede"; // 3des加密解密算法类型
	private final static String PW = "24位字符串";// 3des秘钥
	private final static String IV = "8位字符串";// 3des向量

	/**
	 * 对字符串进行加密
	 */
	public static byte[] encryptMode(String src) {
		// getBytes() with no charset uses the platform default, so the plaintext bytes, and the
		// ciphertext, depend on that default.
		byte[] input = src.getBytes();
		int len = input.length;

		// 生成密钥、向量
		byte[] key = PW.getBytes();
		byte[] iv = IV.getBytes();

		try {
			// 生成密钥
			SecretKeySpec deskey = new SecretKeySpec(key, Algorithm);
			Cipher cipher = Cipher.getInstance(Algorithm + "/CBC/PKCS5Padding");
			// 初始化密码本向量
			IvParameterSpec lv = new IvParameterSpec(iv);
			// 使用密钥初始化，并指定为加密模式和向量
			cipher.init(Cipher.ENCRYPT_MODE, deskey, lv);
			// 加密
			byte[] out = cipher.doFinal(input);
			// 对加密数据进行转换
			return Base64.encode(out, Base64.DEFAULT);

		} catch (NoSuchAlgorithmException e2) {
			e2.printStackTrace();

		} catch (NoSuchPaddingException e3) {
			e3.printStackTrace();

		} catch (Exception e4) {
			e4.printStackTrace();

		}
		// Reached only after an exception was caught, so callers must handle null.
		return null;
	}
}
