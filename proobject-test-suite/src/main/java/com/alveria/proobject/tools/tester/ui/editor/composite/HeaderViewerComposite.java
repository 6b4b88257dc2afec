package com.alveria.proobject.tools.tester.ui.editor.composite;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;

/**
 * A header's fields (name and value) in a tree viewer. work() builds the viewer; updateViewer
 * shows a header data object.
 */
public abstract class HeaderViewerComposite extends Composite {

	public HeaderViewerComposite(Composite parent, int style) {
		super(parent, style);
	}

	public abstract void work();

	public abstract TreeViewer getViewer();

	public abstract void updateViewer(Object input);
}
