package com.alveria.proobject.tools.tester.wizard;

import com.renmeno.proobject.model.OperationTestType;
import com.alveria.proobject.studio.core.base.ProObjectCorePlugin;
import com.alveria.proobject.studio.core.base.resource.was.IConnectionInfo;
import com.alveria.proobject.tools.tester.TestSuiteConstants;
import com.alveria.proobject.tools.tester.TestSuitePlugin;
import com.alveria.proobject.tools.tester.util.TestSuiteUtils;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ContainerGenerator;
import org.eclipse.ui.ide.IDE;

/**
 * Wizard that creates a new test case file (extension "testcase") for a selected service object and opens it in the test
 * case editor.
 */

public class TestCaseNewWizard extends Wizard implements INewWizard
{
	/**
	 * Object type of a test case on a service object; only "JobObject" is treated otherwise.
	 */
	private static final String OBJECT_TYPE = "ServiceObject";

	private TestCaseNewWizardPage newWizardPage;
	private ISelection selection;

	/**
	 * Constructor for TestCaseNewWizard.
	 */
	public TestCaseNewWizard()
	{
		this.setWindowTitle(TestSuitePlugin.getResourceString("TestCaseNewWizard.title"));
		setNeedsProgressMonitor(true);
	}

	/**
	 * Adding the page to the wizard.
	 */
	public void addPages()
	{
		newWizardPage = new TestCaseNewWizardPage(selection);
		this.addPage(newWizardPage);
	}

	/**
	 * This method is called when 'Finish' button is pressed in the wizard. We will create an operation and run it using wizard as
	 * execution context.
	 */
	public boolean performFinish()
	{
		// Read on the UI thread, because the operation below runs in a forked thread.
		final IProject project = newWizardPage.getProject();
		final String containerName = newWizardPage.getContainerName();
		final String physicalName = newWizardPage.getFileName();
		final String logicalName = newWizardPage.getLogicalName();
		final String description = newWizardPage.getTestDescription();
		final OperationTestType targetOperation = newWizardPage.getTargetOperation().getImpl();

		IRunnableWithProgress op = new IRunnableWithProgress()
		{
			public void run(IProgressMonitor monitor) throws InvocationTargetException
			{
				try
				{
					doFinish(project, containerName, physicalName, logicalName, description, targetOperation, monitor);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					throw new InvocationTargetException(e);
				}
				finally
				{
					monitor.done();
				}
			}
		};
		try
		{
			this.getContainer().run(true, false, op);
		}
		catch (InterruptedException e1)
		{
			return false;
		}
		catch (InvocationTargetException e1)
		{
			MessageDialog.openError(this.getShell(), "Error", e1.getTargetException().getMessage());
			return false;
		}
		return true;
	}

	/**
	 * The worker method. It creates the folder when missing, writes the test case of the target operation with the
	 * project's connection info, and opens the editor on the new file.
	 */
	private void doFinish(IProject project, String containerName, String physicalName, String logicalName,
			String description, OperationTestType targetOperation, IProgressMonitor monitor) throws CoreException
	{
		IFolder folder = project.getFolder(containerName);
		final IFile file = folder.getFile(physicalName + "." + TestSuiteConstants.TEST_CASE_FILE_EXTENSION);
		monitor.beginTask("Creating " + file.getName(), 2);
		if (!folder.exists())
		{
			new ContainerGenerator(folder.getFullPath()).generateContainer(monitor);
		}

		IConnectionInfo connectionInfo = ProObjectCorePlugin.getConnectionInfo(project);
		byte[] contents = null;
		try
		{
			contents = TestSuiteUtils.generateNewTestCase(physicalName, logicalName, description, targetOperation,
					connectionInfo.getHeaderName(), connectionInfo.getApplicationName(),
					connectionInfo.getHostAddress(), connectionInfo.getUserName(), project.getLocation().toString(),
					OBJECT_TYPE);
		}
		catch (Exception e)
		{
			throwCoreException("Failed to generate the test case: " + e.getMessage());
		}
		// Fails when the file already exists.
		file.create(new ByteArrayInputStream(contents), false, monitor);
		monitor.worked(1);
		monitor.setTaskName("Opening file for editing...");
		// The editor must be opened on the UI thread, and this method runs in the forked thread.
		getShell().getDisplay().asyncExec(new Runnable()
		{
			public void run()
			{
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				try
				{
					IDE.openEditor(page, file, true);
				}
				catch (PartInitException e)
				{
					e.printStackTrace();
				}
			}
		});
		monitor.worked(1);
	}

	/**
	 * Always throws.
	 */
	private void throwCoreException(String message) throws CoreException
	{
		IStatus status = new Status(IStatus.ERROR, "com.alveria.proobject.tools.probuilder.tester", 0, message,
				null);
		throw new CoreException(status);
	}

	/**
	 * We will accept the selection in the workbench to see if we can initialize from it.
	 * 
	 * @see IWorkbenchWizard#init(IWorkbench, IStructuredSelection)
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection)
	{
		this.selection = selection;
	}
}
