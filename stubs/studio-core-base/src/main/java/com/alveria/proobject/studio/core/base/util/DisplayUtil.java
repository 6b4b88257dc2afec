// Stand-in for the IDE's display helper: runs UI work on the display thread.
package com.alveria.proobject.studio.core.base.util;

import org.eclipse.swt.widgets.Display;

public class DisplayUtil {

	/**
	 * Runs the runnable on the display thread and waits for it; on that thread it runs at once.
	 */
	public static void syncExec(Runnable runnable) {
		Display display = Display.getCurrent();
		if (display != null) {
			runnable.run();
		} else {
			Display.getDefault().syncExec(runnable);
		}
	}
}
