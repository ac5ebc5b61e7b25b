/*
 * Encodes bytes as padded standard Base64 text on a single line.
 */
package org.welviro.cynthia.util;

/**
 * 标准Base64编码，不换行
 * 
 */
public abstract class Base64 {

	public static String encode(byte[] bytes) {
		return java.util.Base64.getEncoder().encodeToString(bytes);
	}
}
