// Stand-in for the framework runtime's string helper of the model package.
package com.renmeno.proobject.model.util;

public class StringUtils {
	/**
	 * True for null and for the empty string: an element left empty in a file counts as unset.
	 */
	public static boolean isNull(String s) {
		return s == null || s.length() == 0;
	}
}
