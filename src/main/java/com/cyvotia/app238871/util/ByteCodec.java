/*
 * Turns bytes into URL-safe Base64 text and back; the transform overloads go straight from bytes
 * to encoded bytes and from encoded text to the decoded string.
 */
package com.cyvotia.app238871.util;

import java.util.Base64;

/**
 * Reversible text encoding of bytes (URL-safe Base64), whose output holds none of the store
 * separators ('|', ',', ':', newline) and fits in a file name. Decoding ignores surrounding white
 * space, such as the trailing newline IoUtil.readLines keeps.
 */
public final class ByteCodec {
	public static String encode(byte[] data) {
		return Base64.getUrlEncoder().encodeToString(data);
	}

	public static byte[] decode(String text) {
		// The trim matters because the URL decoder throws IllegalArgumentException on any
		// character outside its alphabet, a newline included.
		return Base64.getUrlDecoder().decode(text.trim());
	}

	/** Encodes bytes into the bytes of their text form. */
	public static byte[] transform(byte[] data) {
		// Padding is kept, and the bytes use the platform default charset; for example {0xFB}
		// encodes to "-w==".
		return encode(data).getBytes();
	}

	/** Decodes a text form back into its original string. */
	public static String transform(String text) {
		return new String(decode(text));
	}
}
