/*
 * Builds the single wizard page that collects the test container folder, the target business
 * object, the test case name and a description. The container is read-only and filled from the
 * selected project as its test source folder. The target can only be set through a browse dialog
 * of business object files, which also proposes a test name. Every text change runs the same
 * validation, which sets the error message and whether the page is complete; the wizard's Finish
 * button depends on that. The wizard reads the results through the getters, which only work after
 * createControl has built the widgets.
 */
package com.alveria.proobject.tools.tester.wizard;

import com.google.common.base.Splitter;
import com.renmeno.proobject.commonbo.act.dbio.ent.DevUserInfoVO;
import com.alveria.proobject.studio.core.base.ProObjectCorePlugin;
import com.alveria.proobject.studio.core.base.resource.was.IConnectionInfo;
import com.alveria.proobject.studio.core.base.resource.IFrameworkResourceConstants;
import com.alveria.proobject.tools.tester.TestSuitePlugin;
import com.alveria.proobject.tools.tester.util.PluginUtils;
import com.alveria.proobject.tools.tester.util.UnitTestUtils;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ContainerSelectionDialog;
import org.eclipse.ui.dialogs.ResourceListSelectionDialog;

/**
 * The "New" wizard page allows setting the container for the new file, the target business object, the test case name and
 * a description.
 */

public class UnitTestNewWizardPage extends WizardPage
{
	private Text containerText;
	private Text targetOperationText;
	private Text fileText;
	private Text logicalNameText;
	private Text descriptionText;

	private ISelection selection;
	/**
	 * Set by initialize from the workbench selection; the wizard passes it to doFinish. It stays
	 * null when no single project could be found.
	 */
	private IProject project;

	/**
	 * Constructor for UnitTestNewWizardPage.
	 * 
	 * @param selection
	 */
	public UnitTestNewWizardPage(ISelection selection)
	{
		super("wizardPage");
		setTitle(TestSuitePlugin.getResourceString("UnitTestNewWizard.title"));
		setDescription(TestSuitePlugin.getResourceString("UnitTestNewWizard.description"));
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
		// There are three columns (label, field and browse button), which is why the fields
		// without a button span two columns.
		layout.numColumns = 3;
		layout.verticalSpacing = 9;
		Label label = new Label(container, SWT.NULL);
		label.setText(TestSuitePlugin.getResourceString("NewWizard.directory"));

		this.containerText = new Text(container, SWT.BORDER | SWT.SINGLE);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		this.containerText.setLayoutData(gd);
		// The user cannot type here; the value comes only from initialize.
		this.containerText.setEditable(false);
		this.containerText.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				dialogChanged();
			}
		});

		label = new Label(container, SWT.NULL);
		label.setText(TestSuitePlugin.getResourceString("UnitTestNewWizard.targetOperation"));

		this.targetOperationText = new Text(container, SWT.BORDER | SWT.SINGLE);
		gd = new GridData(GridData.FILL_HORIZONTAL);

		String targetName = "";

		// The cast assumes this page is hosted by UnitTestNewWizard; getWizard returns the wizard
		// that added the page.
		if ((targetName = ((UnitTestNewWizard) this.getWizard()).getTargetName()) != null)
		{
			this.targetOperationText.setText(targetName);
		}

		this.targetOperationText.setLayoutData(gd);
		// The field is disabled, so the target can only be set through the browse button below.
		this.targetOperationText.setEnabled(false);
		this.targetOperationText.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				dialogChanged();
			}
		});


		Button button = new Button(container, SWT.PUSH);
		button.setText(TestSuitePlugin.getResourceString("NewWizard.browse"));
		button.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				handleTargetOperationBrowse();
			}
		});
		label = new Label(container, SWT.NULL);
		label.setText(TestSuitePlugin.getResourceString("UnitTestNewWizard.testCaseName"));

		this.fileText = new Text(container, SWT.BORDER | SWT.SINGLE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		this.fileText.setLayoutData(gd);
		this.fileText.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				dialogChanged();
			}
		});

		label = new Label(container, SWT.NULL);
		label.setText(TestSuitePlugin.getResourceString("NewWizard.desc"));
		this.descriptionText = new Text(container, SWT.BORDER | SWT.SINGLE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		this.descriptionText.setLayoutData(gd);
		this.descriptionText.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				dialogChanged();
			}
		});

		// initialize fills the defaults before dialogChanged runs, so the first status already
		// reflects them; setControl hands the built container to the page.
		initialize();
		dialogChanged();
		setControl(container);
	}

	/**
	 * Initializes the project and the default test container from the current workbench selection.
	 */
	private void initialize()
	{
		if (this.selection != null && !this.selection.isEmpty() && this.selection instanceof IStructuredSelection)
		{
			IStructuredSelection ssel = (IStructuredSelection) this.selection;
			// With several elements selected, the project stays null and the container stays
			// empty, so dialogChanged reports the missing container.
			if (ssel.size() > 1) return;
			Object obj = ssel.getFirstElement();
			this.project = PluginUtils.getSelectedProject(obj);

			if (this.project == null)
			{
				MessageDialog.openWarning(this.getShell(), "Error", TestSuitePlugin
						.getResourceString("NewWizard.noProject"));
				return;
			}

			// The default container is the "src" folder inside the project's test folder, given as
			// a project-relative path.
			IFolder testDir = this.project.getFolder(IFrameworkResourceConstants.TEST_FOLDER).getFolder("src");
			this.containerText.setText(testDir.getProjectRelativePath().toString());

			IConnectionInfo connectionInfo = ProObjectCorePlugin.getConnectionInfo(this.project);
			DevUserInfoVO userInfo = new DevUserInfoVO();
			userInfo.setUserId(connectionInfo.getUserName());
		}
	}

	/**
	 * Uses the standard container selection dialog to choose the new value for the container field.
	 */

	private void handleContainerBrowse()
	{
		ContainerSelectionDialog dialog = new ContainerSelectionDialog(getShell(), ResourcesPlugin.getWorkspace()
				.getRoot(), false, "Select new file container");
		if (dialog.open() == ContainerSelectionDialog.OK)
		{
			Object[] result = dialog.getResult();
			// The field is only updated when exactly one container was chosen.
			if (result.length == 1)
			{
				this.containerText.setText(result[0].toString());
			}
		}
	}

	private void handleTargetOperationBrowse()
	{
		// Without a project from the selection there is nothing to list; the page already reports
		// the missing container.
		if (this.project == null) return;
		// The dialog lists the files of the selected project, and the select override keeps only
		// those UnitTestUtils accepts as business objects.
		ResourceListSelectionDialog dialog = new ResourceListSelectionDialog(getShell(), project, IResource.FILE)
		{

			@Override
			protected Control createDialogArea(Composite parent)
			{
				Control control = super.createDialogArea(parent);
				this.refresh(false);
				return control;
			}


			@Override
			protected boolean select(IResource resource)
			{
				return UnitTestUtils.isBusinessObjectResource(resource);
			}

			/**
			 * Appends the java extension to the typed filter pattern; an empty pattern matches every file.
			 */
			@Override
			protected String adjustPattern()
			{
				String text = super.adjustPattern();

				if (text.length() == 0)
				{
					text = "*";
				}

				// For example, a typed "Ord*" becomes "Ord*.java".
				return text + ".java";
			}
		};

	    dialog.setTitle("select business object");
		   
		if (dialog.open() == Window.OK)
		{
			// After OK, the first result is taken as the chosen file.
			IFile file = (IFile) dialog.getResult()[0];
			String path = file.getProjectRelativePath().toString();


			this.targetOperationText.setText(path);
			
			String name = file.getName();
			// Keeps the text before the first dot, so "OrderBO.java" becomes "OrderBO", which
			// gives the test name "OrderBOTest".
			name = Splitter.on('.').split(name).iterator().next();
			// Setting the text fires the modify listener, so dialogChanged runs again with the new
			// name.
			fileText.setText(name + "Test");
			
		}

	}

	/**
	 * Validates the page fields and updates the page status.
	 */
	@SuppressWarnings("deprecation")
	private void dialogChanged()
	{
		// The checks run in a fixed order (container, target, empty name, path separators), and
		// only the first failing check is shown.
		String fileName = getFileName();

		if (getContainerName().length() == 0)
		{
			updateStatus(TestSuitePlugin.getResourceString("NewWizard.noFileContainer"));

			return;
		}
		if (this.targetOperationText.getText().length() == 0)
		{
			updateStatus(TestSuitePlugin.getResourceString("UnitTestNewWizard.noTarget"));

			return;
		}


		if (fileName.length() == 0)
		{
			updateStatus("File name must be specified");
			return;
		}
		// Backslashes are turned into slashes first, and the search starts after the first
		// character, so names like "a/b" and "a\b" are rejected.
		if (fileName.replace('\\', '/').indexOf('/', 1) > 0)
		{
			updateStatus("File name must be valid");
			return;
		}

		updateStatus(null);
	}

	private void updateStatus(String message)
	{
		setErrorMessage(message);
		// The page is complete only when there is no error message, and this is what enables
		// Finish.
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

	public String getTargetPath()
	{
		return this.targetOperationText.getText();
	}

	public String getLogicalName()
	{
		return this.logicalNameText.getText();
	}

	public IProject getProject()
	{
		return this.project;
	}

	public String getTestDescription()
	{
		return this.descriptionText.getText();
	}
}
