// Stand-in for the IDE's file name matcher ('*' and '?' wildcards), done by the platform's matcher.
package com.alveria.proobject.studio.probuilder.util;

public class StringMatcher {

	private final org.eclipse.core.text.StringMatcher matcher;

	public StringMatcher(String pattern, boolean ignoreCase, boolean ignoreWildCards) {
		matcher = new org.eclipse.core.text.StringMatcher(pattern, ignoreCase, ignoreWildCards);
	}

	/**
	 * True when the whole text matches the pattern.
	 */
	public boolean match(String text) {
		return matcher.match(text);
	}
}
