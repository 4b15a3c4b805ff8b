/*
 * Converts between byte arrays and lowercase hexadecimal text, two characters per byte.
 */
package cn.welleno.sdk.gosdk.util;

/**
 * byte[]与十六进制字符串互转，DecryptUtil用它保存压缩后的配置值
 */
public class ByteUtil {

	public static final String ByteToString(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			// High nibble first. For example, byte -1 (0xff) gives "ff" and byte 10 gives "0a",
			// because forDigit returns lowercase letters.
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}

	public static final byte[] StringToByte(String str) {
		// An odd length cannot form whole bytes, so it is rejected before any parsing.
		if (str.length() % 2 != 0) {
			throw new IllegalArgumentException("not hex: " + str);
		}
		byte[] data = new byte[str.length() / 2];
		for (int i = 0; i < data.length; i++) {
			int high = Character.digit(str.charAt(2 * i), 16);
			int low = Character.digit(str.charAt(2 * i + 1), 16);
			// Character.digit returns -1 for a non-hex character, so "0g" fails here. Uppercase
			// "0A" is accepted and gives 10.
			if (high < 0 || low < 0) {
				throw new IllegalArgumentException("not hex: " + str);
			}
			data[i] = (byte) ((high << 4) | low);
		}
		return data;
	}
}
