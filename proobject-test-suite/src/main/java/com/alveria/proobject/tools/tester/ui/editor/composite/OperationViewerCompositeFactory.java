/*
 * Picks the operation viewer for a root model: a suite model gets the suite table viewer and a
 * case model gets the case table viewer. Any other model, including null, yields null, so callers
 * must check the result.
 */
package com.alveria.proobject.tools.tester.ui.editor.composite;

import com.alveria.proobject.tools.tester.ui.editor.model.AbstractTestRootModel;
import com.alveria.proobject.tools.tester.ui.editor.model.TestCaseModel;
import com.alveria.proobject.tools.tester.ui.editor.model.TestSuiteModel;

import org.eclipse.swt.widgets.Composite;

public class OperationViewerCompositeFactory {
	public static AbstractOperationViewerComposite getOperationViewerComposite(AbstractTestRootModel model, Composite parent, int style) {
		if (model instanceof TestSuiteModel) {
			// testSuiteModel
			return new TestSuiteOperationTableViewerComposite(parent, style);
		} else if (model instanceof TestCaseModel) {
			// testCaseModel
			return new TestCaseOperationTableViewerComposite(parent, style);
		}
		return null;
	}
}
