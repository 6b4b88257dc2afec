// Stand-in for the framework runtime's message bundle interface.
package com.renmeno.proobject.util.messagebundle;

import java.util.Locale;
import java.util.ResourceBundle;

public interface MessageBundles {

	ResourceBundle getResourceBundle();

	String getMessage(String code, Locale locale);

	String getMessage(String code, String defaultMessage);

	String getMessage(String code);
}
