package com.alveria.proobject.tools.tester.ui.editor.composite;

import com.alveria.proobject.tools.tester.ui.editor.model.AbstractModel;
import com.alveria.proobject.tools.tester.ui.editor.model.IModelChangeListener;
import com.alveria.proobject.tools.tester.ui.editor.model.TestOperationModel;

import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.widgets.Composite;

/**
 * Operation list of a test case or test suite page. The pages select an operation in its viewer
 * and report the choice back, so the list can select it again after the model is replaced. The
 * composite listens to the model it shows.
 */
public abstract class AbstractOperationViewerComposite extends Composite implements IModelChangeListener {

	public AbstractOperationViewerComposite(Composite parent, int style) {
		super(parent, style);
	}

	/**
	 * The viewer whose selection the pages follow.
	 */
	public abstract StructuredViewer getViewer();

	/**
	 * Shows the operations of the model and registers this composite as its listener.
	 */
	public abstract void setInput(AbstractModel model);

	/**
	 * Remembers the operation the page selected last.
	 */
	public abstract void fireSelectionChanged(TestOperationModel operation);
}
