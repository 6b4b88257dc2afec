// Stand-in for the framework runtime's message bundles over the engine's locale resource bundle.
package com.renmeno.proobject.engine.messagebundle;

import com.renmeno.proobject.util.messagebundle.MessageBundles;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ProObjectMessageBundles implements MessageBundles {

	public static final String BUNDLE_NAME = "com.renmeno.proobject.engine.locale.proobject";

	private final ResourceBundle resourceBundle;

	public ProObjectMessageBundles(ResourceBundle resourceBundle) {
		this.resourceBundle = resourceBundle;
	}

	/**
	 * The engine's English message for code, with {0}, {1}... filled from args.
	 */
	public static String format(String code, Object... args) {
		String pattern = new ProObjectMessageBundles(ResourceBundle.getBundle(BUNDLE_NAME, Locale.ENGLISH)).getMessage(code, code);
		return MessageFormat.format(pattern, args);
	}

	public ResourceBundle getResourceBundle() {
		return resourceBundle;
	}

	public String getMessage(String code, Locale locale) {
		return new ProObjectMessageBundles(ResourceBundle.getBundle(BUNDLE_NAME, locale)).getMessage(code);
	}

	public String getMessage(String code, String defaultMessage) {
		try {
			return resourceBundle.getString(code);
		} catch (MissingResourceException e) {
			return defaultMessage;
		}
	}

	public String getMessage(String code) {
		return getMessage(code, (String) null);
	}
}
