// Stand-in for the framework runtime's string helper of the data object package.
package com.renmeno.proobject.dataobject.util;

public class StringUtil {
	/**
	 * True for null and for the empty string.
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
