/*
 * Shows a launch link with "DB Commit" and "Local Test" check boxes and starts a local test run
 * through LocalDebuggerLauncher when the link is clicked. The check boxes write two string flags.
 * The link handler reads those flags at click time, so a toggle affects only later launches. The
 * composite passes itself as the run's listener and asks the editor to reload its input when the
 * run ends. Call work only after a constructor that set the toolkit, since the link is created
 * through it.
 */
package com.alveria.proobject.tools.tester.ui.editor.composite;

import com.renmeno.proobject.model.TestOperationType;
import com.alveria.proobject.tools.tester.TestSuitePlugin;
import com.alveria.proobject.tools.tester.core.LocalDebuggerLauncher;
import com.alveria.proobject.tools.tester.ui.editor.EditorMessages;
import com.alveria.proobject.tools.tester.ui.editor.TestCaseFormEditor;
import com.alveria.proobject.tools.tester.ui.editor.model.AbstractTestRootModel;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.part.FileEditorInput;

public class LaunchComposite extends Composite implements LocalDebuggerLauncher.LocalTestListener {
	private FormToolkit toolkit = null;
	private FormEditor editor = null;
	/**
	 * Held as the strings "true" and "false" because they are handed to
	 * LocalDebuggerLauncher.launch as they are; only the check box listeners and work change them.
	 */
	private String commitFlag = "false";
	private String localFlag = "false";
	private TestOperationType testCase = null;
	private AbstractTestRootModel model = null;
	private IProject project = null;
	private IFile iFile = null;

	/**
	 * @see org.eclipse.swt.widgets.Composite#Composite(Composite, int)
	 */
	public LaunchComposite(Composite parent, int style) {
		super(parent, style);
	}

	/**
	 * Requires an editor whose input adapts to IFile, since the project is taken from that file
	 * here; the launch link instead reads its project from the FileEditorInput given to work.
	 */
	public LaunchComposite(FormEditor editor, FormToolkit toolkit, Composite parent, int style, TestOperationType testCase, AbstractTestRootModel model) {
		this(parent, style);
		this.editor = editor;
		this.toolkit = toolkit;
		this.testCase = testCase;
		this.model = model;

		this.iFile = (IFile) this.editor.getEditorInput().getAdapter(IFile.class);
		this.project = iFile.getProject();
	}

	/**
	 * Leaves testCase, model, project and iFile null; only the editor and toolkit, which work and
	 * onTestFinished use, are set.
	 */
	public LaunchComposite(FormEditor editor, FormToolkit toolkit, Composite parent, int style) {
		this(parent, style);
		this.editor = editor;
		this.toolkit = toolkit;

	}

	/**
	 * Builds the launch link and the commit / local test check boxes.
	 * 
	 * @param input
	 */
	public void work(final FileEditorInput input) {

		// Two columns let the icon label and the hyperlink share the first row, while each check
		// box spans both columns below them.
		GridLayout gLayout = new GridLayout();
		gLayout.numColumns = 2;
		this.setLayout(gLayout);

		Label label = new Label(this, SWT.NONE);
		label.setImage(TestSuitePlugin.getDefault().getImage("debug_exc"));

		Hyperlink link = this.toolkit.createHyperlink(this, EditorMessages.getString("TestCaseOverviewFormPage.launchSection.launchLabel"), SWT.WRAP);

		GridData gData = new GridData();
		gData.horizontalSpan = 2;

		final Button commitCheck = new Button(this, SWT.CHECK);
		commitCheck.setLayoutData(gData);
		commitCheck.setText("DB Commit");
		commitCheck.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				boolean isSelected = commitCheck.getSelection();
				if (isSelected){
					commitFlag = "true";
				} else{
					commitFlag = "false";
				}
			}
		});

		final Button localCheck = new Button(this, SWT.CHECK);
		// SWT layout data must not be shared between controls, so the second check box gets a copy
		// of the span settings.
		localCheck.setLayoutData(GridDataFactory.copyData(gData));
		localCheck.setText("Local Test  ");
		// The box is disabled and preselected, so a user cannot clear it and localFlag stays
		// "true".
		localCheck.setEnabled(false);
		localCheck.setSelection(true);
		this.localFlag = "true";
		localCheck.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				boolean isSelected = localCheck.getSelection();
				if (isSelected){
					localFlag = "true";
				} else{
					localFlag = "false";
				}
			}
		});

		link.addHyperlinkListener(new HyperlinkAdapter() {
			public void linkActivated(HyperlinkEvent e) {
				IProject project = input.getFile().getProject();
				String testSuitePath = input.getFile().getLocation().toString();
				LocalDebuggerLauncher.launch(project, testSuitePath, commitFlag, localFlag, "false", LaunchComposite.this, project.getLocation().toString());
			}
		});
	}

	/**
	 * Called back by LocalDebuggerLauncher after the run; the cast requires that the editor given
	 * to the constructor is a TestCaseFormEditor.
	 */
	@Override
	public void onTestFinished() {
		System.out.println("onTestFinished");
		((TestCaseFormEditor)this.editor).refreshInput();
	}
}
