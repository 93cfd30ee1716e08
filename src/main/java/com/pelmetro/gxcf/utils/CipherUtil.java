/*
 * Hashes a string to a 32-character lowercase hex MD5 of its UTF-8 bytes; a null input fails at
 * getBytes.
 */
package com.pelmetro.gxcf.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

//签名工具
public class CipherUtil {

	// 返回字符串的MD5摘要（32位十六进制）
	public static String generatePassword(String input) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					input.getBytes("utf-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking turns the signed byte into 0..255, so each byte gives exactly two
				// digits: -1 becomes 255 and prints "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Java guarantees both MD5 and UTF-8, so these catches only wrap the checked
			// exceptions as unchecked ones.
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
