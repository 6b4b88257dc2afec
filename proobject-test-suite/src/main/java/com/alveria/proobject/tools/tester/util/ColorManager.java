package com.alveria.proobject.tools.tester.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * Colours of a test status label: white on green for "success", black on yellow for "failure",
 * white on red for "error". Any other status (or none) gets null, the widget's default colour.
 * The colours are the display's system colours, so nothing needs disposing.
 */
public class ColorManager {

	public Color getStatusForegroundColor(String status) {
		if ("success".equals(status) || "error".equals(status))
			return systemColor(SWT.COLOR_WHITE);
		if ("failure".equals(status))
			return systemColor(SWT.COLOR_BLACK);
		return null;
	}

	public Color getStatusBackgroundColor(String status) {
		if ("success".equals(status))
			return systemColor(SWT.COLOR_DARK_GREEN);
		if ("failure".equals(status))
			return systemColor(SWT.COLOR_YELLOW);
		if ("error".equals(status))
			return systemColor(SWT.COLOR_RED);
		return null;
	}

	private static Color systemColor(int id) {
		return Display.getDefault().getSystemColor(id);
	}
}
