package com.alveria.proobject.tools.tester.wizard;

import com.renmeno.proobject.model.TestDataObjectType;
import com.alveria.proobject.studio.core.base.resource.IFrameworkResourceConstants;
import com.alveria.proobject.tools.tester.TestSuiteConstants;
import com.alveria.proobject.tools.tester.TestSuitePlugin;
import com.alveria.proobject.tools.tester.ui.editor.model.TestOperationModel;
import com.alveria.proobject.tools.tester.util.ModelUtils;
import com.alveria.proobject.tools.tester.util.PluginUtils;
import com.alveria.proobject.tools.tester.util.TestSuiteUtils;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The "New" wizard page of a test case: the folder, the target service object with its input and
 * output DTOs (taken from the selected .so file), the test case's physical and logical name and a
 * description.
 */

public class TestCaseNewWizardPage extends WizardPage
{
	private Text containerText;
	private Text targetOperationText;
	private Text inputText;
	private Text outputText;
	private Text fileText;
	private Text logicalNameText;
	private Text descriptionText;

	private ISelection selection;
	private IProject project;
	private TestOperationModel targetOperation;

	/**
	 * Constructor for TestCaseNewWizardPage.
	 * 
	 * @param selection
	 */
	public TestCaseNewWizardPage(ISelection selection)
	{
		super("wizardPage");
		setTitle(TestSuitePlugin.getResourceString("TestCaseNewWizard.title"));
		setDescription(TestSuitePlugin.getResourceString("TestCaseNewWizard.description"));
		this.selection = selection;
	}

	/*
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent)
	{
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		layout.numColumns = 2;
		layout.verticalSpacing = 9;

		this.containerText = createText(container, "NewWizard.directory", true);
		this.targetOperationText = createText(container, "TestCaseNewWizard.targetOperation", false);
		this.inputText = createText(container, "TestCaseNewWizard.input", false);
		this.outputText = createText(container, "TestCaseNewWizard.output", false);
		this.fileText = createText(container, "TestCaseNewWizard.testCaseName", true);
		this.logicalNameText = createText(container, "TestCaseNewWizard.logicalName", true);
		this.descriptionText = createText(container, "NewWizard.desc", true);

		// Must run before dialogChanged so that validation sees the default container and target.
		initialize();
		dialogChanged();
		setControl(container);
	}

	/**
	 * A label and a single-line field that revalidates the page on every change; a read-only field
	 * only shows what the selection gave.
	 */
	private Text createText(Composite container, String labelKey, boolean editable)
	{
		Label label = new Label(container, SWT.NULL);
		label.setText(TestSuitePlugin.getResourceString(labelKey));
		Text text = new Text(container, SWT.BORDER | SWT.SINGLE);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		text.setEditable(editable);
		text.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				dialogChanged();
			}
		});
		return text;
	}

	/**
	 * Initializes the project, the default test container and the target service from the selected
	 * service object.
	 */
	private void initialize()
	{
		if (this.selection != null && !this.selection.isEmpty() && this.selection instanceof IStructuredSelection)
		{
			IStructuredSelection ssel = (IStructuredSelection) this.selection;
			if (ssel.size() > 1) return;
			Object obj = ssel.getFirstElement();
			this.project = PluginUtils.getSelectedProject(obj);

			if (this.project == null)
			{
				MessageDialog.openWarning(this.getShell(), "Error", TestSuitePlugin
						.getResourceString("NewWizard.noProject"));
				return;
			}

			// The sample test cases live in the "src" folder inside the framework test folder.
			this.containerText.setText(IFrameworkResourceConstants.TEST_FOLDER + "/src");

			// Only an existing .so file gives an operation; anything else leaves the target empty.
			Object[] operations = obj instanceof IFile ? ModelUtils.getChildOperations(null, (IFile) obj) : null;
			if (operations == null) return;
			this.targetOperation = (TestOperationModel) operations[0];
			this.targetOperationText.setText(TestSuiteUtils.getQualifiedName(
					this.targetOperation.getResourcePath(), this.targetOperation.getPhysicalName()));
			this.inputText.setText(getDtoNames(this.targetOperation.getImpl().getInputTestData()));
			this.outputText.setText(getDtoNames(this.targetOperation.getImpl().getOutputTestData()));
			this.fileText.setText(this.targetOperation.getPhysicalName() + "Test");
		}
	}

	/**
	 * Qualified names of the DTOs, separated by ", ".
	 */
	private String getDtoNames(List<TestDataObjectType> dtos)
	{
		StringBuilder names = new StringBuilder();
		for (TestDataObjectType dto : dtos)
		{
			if (names.length() > 0) names.append(", ");
			names.append(TestSuiteUtils.getQualifiedName(dto.getDataObjectResourcePath(), dto.getDataObjectPhysicalName()));
		}
		return names.toString();
	}

	/**
	 * Validates the page fields and updates the page status.
	 */
	private void dialogChanged()
	{
		String fileName = getFileName();

		// Checks run in a fixed order, and only the first failure is shown.
		if (getContainerName().length() == 0)
		{
			updateStatus(TestSuitePlugin.getResourceString("NewWizard.noFileContainer"));
			return;
		}
		if (this.targetOperation == null)
		{
			updateStatus(TestSuitePlugin.getResourceString("TestCaseNewWizard.noTarget"));
			return;
		}
		if (fileName.length() == 0)
		{
			updateStatus(TestSuitePlugin.getResourceString("TestCaseNewWizard.noName"));
			return;
		}
		if (fileName.replace('\\', '/').indexOf('/') >= 0)
		{
			updateStatus(TestSuitePlugin.getResourceString("TestCaseNewWizard.invalidName"));
			return;
		}
		if (this.project.getFolder(getContainerName()).getFile(getFileName() + "."
				+ TestSuiteConstants.TEST_CASE_FILE_EXTENSION).exists())
		{
			updateStatus(TestSuitePlugin.getResourceString("TestCaseNewWizard.exists"));
			return;
		}

		updateStatus(null);
	}

	private void updateStatus(String message)
	{
		setErrorMessage(message);
		// A null message marks the page complete, which lets Finish be enabled.
		setPageComplete(message == null);
	}

	public String getContainerName()
	{
		return this.containerText.getText();
	}

	public String getFileName()
	{
		return this.fileText.getText();
	}

	public String getLogicalName()
	{
		return this.logicalNameText.getText();
	}

	public String getTestDescription()
	{
		return this.descriptionText.getText();
	}

	public TestOperationModel getTargetOperation()
	{
		return this.targetOperation;
	}

	public IProject getProject()
	{
		return this.project;
	}
}
