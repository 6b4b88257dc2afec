package com.alveria.proobject.tools.tester.ui.dialog;

import com.alveria.proobject.tools.tester.TestSuiteConstants;
import com.alveria.proobject.tools.tester.ui.editor.model.TestSuiteModel;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Shell;

/**
 * Lists the project's test suite files except the file of the suite being edited, so a suite
 * cannot include itself.
 */
public class TestSuiteSelectionDialog extends TestCaseSelectionDialog {

	public TestSuiteSelectionDialog(Shell parent, IProject project, String title, TestSuiteModel model) {
		super(parent, project, title, TestSuiteConstants.TEST_SUITE_FILE_EXTENSION, model == null ? null : model.getFile());
	}
}
