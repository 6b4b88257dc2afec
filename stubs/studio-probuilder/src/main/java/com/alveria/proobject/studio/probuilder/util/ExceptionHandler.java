// Stand-in for the IDE's exception handler: logs the failure to the error log and shows it.
package com.alveria.proobject.studio.probuilder.util;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ILog;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Display;

public class ExceptionHandler {

	/**
	 * Logs the exception's status and opens an error dialog with the title and message (the
	 * status message when message is null).
	 */
	public static void handle(final CoreException e, final String title, final String message) {
		ILog.of(ExceptionHandler.class).log(e.getStatus());
		Display display = Display.getDefault();
		display.asyncExec(new Runnable() {
			public void run() {
				ErrorDialog.openError(display.getActiveShell(), title, message, e.getStatus());
			}
		});
	}
}
