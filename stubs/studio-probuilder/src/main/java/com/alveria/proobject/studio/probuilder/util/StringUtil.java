// Stand-in for the IDE's string helpers.
package com.alveria.proobject.studio.probuilder.util;

public class StringUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** null becomes the empty string. */
	public static String nvl(String s) {
		return s == null ? "" : s;
	}
}
