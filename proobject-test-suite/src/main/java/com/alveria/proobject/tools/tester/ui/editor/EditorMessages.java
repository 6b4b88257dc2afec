/*
 * Looks up localized strings by key in the EditorMessages resource bundle, which is loaded once at
 * class initialization; a missing key comes back wrapped, e.g. "title" gives "!title!".
 */
package com.alveria.proobject.tools.tester.ui.editor;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class EditorMessages {

	private static final String BUNDLE_NAME = "com.alveria.proobject.tools.tester.ui.editor.EditorMessages";

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private EditorMessages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
