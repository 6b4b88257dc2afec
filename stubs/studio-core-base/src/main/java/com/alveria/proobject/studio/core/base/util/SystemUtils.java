// Stand-in for the IDE's system helpers: hex formatting of numbers and addresses.
package com.alveria.proobject.studio.core.base.util;

public class SystemUtils {

	/** Lower-case hex of value, zero-padded on the left to width digits. */
	public static String hexFormat(int value, int width) {
		StringBuilder sb = new StringBuilder(Integer.toHexString(value));
		while (sb.length() < width)
			sb.insert(0, '0');
		return sb.toString();
	}

	/** The bytes read as a big-endian number; of a longer array the last four bytes count. */
	public static int getInt(byte[] bytes) {
		int value = 0;
		for (byte b : bytes)
			value = (value << 8) | (b & 0xff);
		return value;
	}
}
