/*
 * Collects the page's values when Finish is pressed and runs the generation work in a forked
 * operation that cannot be cancelled, reporting any failure in an error dialog. The work first
 * prepares the test source folder and the project classpath. It then parses the selected business
 * object into a ClassInfo, creates a folder that matches its package, and refuses a test name that
 * already exists. It generates the source, writes the file and opens it in an editor. The fields
 * srcMap, srcModule, isDynamic and dbioConfigPath are filled during this run and shared by the
 * helper methods, and init must supply the selection before addPages builds the page.
 */
package com.alveria.proobject.tools.tester.wizard;

import com.google.common.base.Strings;
import com.renmeno.proobject.model.SiteConfigType;
import com.renmeno.proobject.model.SiteElementType;
import com.renmeno.proobject.prominer.javaanalyzer.model.ClassInfo;
import com.renmeno.proobject.resource.flow.AssignModulesType;
import com.alveria.proobject.studio.core.base.configuration.LoadConfigurationException;
import com.alveria.proobject.studio.core.base.configuration.LocalConfigurationManager;
import com.alveria.proobject.studio.probuilder.util.FileUtils;
import com.alveria.proobject.tools.tester.TestSuiteException;
import com.alveria.proobject.tools.tester.TestSuitePlugin;
import com.alveria.proobject.tools.tester.util.PluginUtils;
import com.alveria.proobject.tools.tester.util.UnitTestUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

/**
 * Wizard that creates a new unit test source file (extension "java") for a selected business object and opens it in an
 * editor.
 */

public class UnitTestNewWizard extends Wizard implements INewWizard
{
	private UnitTestNewWizardPage newWizardPage;
	private ISelection selection;
	private IProject project;
	private String targetName;
	private String dbioConfigPath;
	
	/**
	 * Set to true only by loadConfigs, when the site element DYNAMIC_SQL_BINDING has the value
	 * "true" in any letter case; nothing sets it back to false, so it stays true for the life of
	 * this wizard instance.
	 */
	private boolean isDynamic = false;

	/**
	 * The same map instance goes to UnitTestUtils.getModuleInfo and then to generateNewUnitTest,
	 * so anything the first call leaves in it is seen by the second.
	 */
	Map<String, ClassInfo> srcMap = new HashMap<String, ClassInfo>();
	/**
	 * Filled by doFinish; its package name decides both the folder the test is written to and the
	 * duplicate check.
	 */
	ClassInfo srcModule = null;

	/**
	 * Constructor for UnitTestNewWizard.
	 */
	public UnitTestNewWizard()
	{
		this.setWindowTitle(TestSuitePlugin.getResourceString("UnitTestNewWizard.title"));
		// Required so that getContainer().run in performFinish can show a progress monitor for the
		// operation.
		setNeedsProgressMonitor(true);
	}
	
	/**
	 * Adding the page to the wizard.
	 */
	public void addPages()
	{
		// selection is whatever init stored; the workbench calls init before addPages, and the
		// page copes with a null or empty selection.
		newWizardPage = new UnitTestNewWizardPage(selection);
		this.addPage(newWizardPage);
	}

	/**
	 * This method is called when 'Finish' button is pressed in the wizard. We will create an operation and run it using wizard as
	 * execution context.
	 */
	public boolean performFinish()
	{
		// The widget texts are read here on the UI thread, because the runnable below runs in a
		// separate thread (fork is true), and SWT widgets may only be accessed from the UI thread.
		final String containerName = newWizardPage.getContainerName();
		final String physicalName = this.newWizardPage.getFileName();
		final String targetPath = newWizardPage.getTargetPath();
		final String description = newWizardPage.getTestDescription();

		IRunnableWithProgress op = new IRunnableWithProgress()
		{
			public void run(IProgressMonitor monitor) throws InvocationTargetException
			{
				try
				{
					doFinish(UnitTestNewWizard.this.newWizardPage.getProject(), containerName, physicalName,
							targetPath, description, monitor);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					// Wrapping lets the container rethrow the failure to the catch below, which
					// shows its message.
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
			// fork=true runs op off the UI thread; cancelable=false means the user cannot stop it
			// halfway.
			this.getContainer().run(true, false, op);
		}
		catch (InterruptedException e1)
		{
			return false;
		}
		catch (InvocationTargetException e1)
		{
			// The target exception is the one thrown in doFinish, for example the CoreException
			// whose message ends in "already exists in classpath"; returning false keeps the
			// wizard open so the name can be changed.
			MessageDialog.openError(this.getShell(), "Error", e1.getTargetException().getMessage());
			return false;
		}
		return true;
	}

	/**
	 * The worker method. It will prepare the test source folder, create the unit test file in the package of the business
	 * object, and open the editor on the newly created file.
	 * 
	 * @throws CoreException
	 */
	private void doFinish(IProject project, String containerName, String physicalName, String targetPath,
			String description, IProgressMonitor monitor) throws CoreException
	{
		System.out.println("# [Generating Unit Test] Container Name = " + containerName + ", Physical Name = "
				+ physicalName + ", Target Path = " + targetPath);

		/* Prepare resource information. (folder, file) */
		IFolder folder = project.getFolder(containerName);
		// Runs before parsing so the container folder exists and is set up by the UnitTestUtils
		// calls before any file is placed in it.
		initConfiguration(project, folder);
		// Turns the project-relative path chosen on the page into an absolute file system path
		// string for the parser.
		String target = project.getFile(targetPath).getLocation().toString();
		// For example, "OrderBOTest" becomes "OrderBOTest.java".
		String fileName = addFileExtension(physicalName);
		
		try
		{
			srcModule = UnitTestUtils.getModuleInfo(project, target, this.srcMap);
			// A module without a package name is rejected too, because the package is needed to
			// build the target folder below.
			if (srcModule == null || (srcModule != null && srcModule.getPackageName() == null))
			{
				// This CoreException is caught by the catch clause just below, so the message that
				// finally reaches the dialog is the one thrown there.
				throwCoreException("Failed to parse business object source. " + targetPath);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throwCoreException("Failed to parse business object source");
		}

		// The dots in the package name become folder levels, so package "com.acme.order" gives
		// container/com/acme/order.
		IFolder packageFolder = project.getFolder(containerName).getFolder(srcModule.getPackageName().replace(".", "/"));
		// create package folder
		FileUtils.createFolder(packageFolder);
		IFile file = packageFolder.getFile(fileName);
		try
		{
			if (UnitTestUtils.isDuplicatedUnitTest(project, file, srcModule.getPackageName(), physicalName))
			{
				// The message reads, for example, "com.acme.order.OrderBOTest.java already exists
				// in classpath".
				throwCoreException(srcModule.getPackageName() + "." + fileName + " already exists in classpath");
			}
		}
		catch (JavaModelException e)
		{
			e.printStackTrace();
			throwCoreException("Cannot check unit test resource");
		}

		// Both maps start empty and are handed through openContentStream to generateNewUnitTest.
		HashMap<String, String> systemHeaderMap = new HashMap<String, String>();
		HashMap<String, String> proFrameHeaderMap = new HashMap<String, String>();

		// There are two units of work: one for creating the file and one for scheduling the
		// editor.
		monitor.beginTask("Creating " + fileName, 2);

		try
		{
			InputStream stream = openContentStream(fileName, srcModule, this.srcMap, description, target,
					targetPath, systemHeaderMap, proFrameHeaderMap);
			// The force flag true is passed so the file is created even if the workspace is not in
			// sync with the file system.
			file.create(stream, true, monitor);
			stream.close();
		}
		catch (IOException e)
		{
		}
		monitor.worked(1);
		monitor.setTaskName("Opening file for editing...");
		// The editor must be opened on the UI thread; asyncExec queues it to run after this forked
		// method returns, by which time the file already exists.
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
				}
			}
		});
		monitor.worked(1);
	}


	/**
	 * Initialize configuration for unit test
	 * 
	 * @param project
	 * @param folder
	 * @throws CoreException
	 */
	private void initConfiguration(IProject project, IFolder folder) throws CoreException
	{
		// Each step works on the folder made by the one before it: the folder is created first,
		// then added as a source folder, and then the JUnit container and the JDBC driver are
		// added to the project.
		FileUtils.createFolder(folder);
		UnitTestUtils.addSourceFolder(project, folder);
		UnitTestUtils.addJunitContainer(project);
		UnitTestUtils.addJdbcDriver(project);
	}

	/**
	 * Wraps any failure from configuration loading or generation in a TestSuiteException and
	 * prints its stack trace.
	 */
	private InputStream openContentStream(String physicalName, ClassInfo moduleInfo, Map<String, ClassInfo> map,
			String description, String target, String targetPath, HashMap<String, String> systemHeaderMap,
			HashMap<String, String> proFrameHeaderMap) throws TestSuiteException
	{

		String contents;

		try
		{
			AssignModulesType assignModules = new AssignModulesType();
			assignModules.getAssignModule();
			
			
			// Must run before generation, because it fills isDynamic and dbioConfigPath, which are
			// passed to generateNewUnitTest.
			loadConfigs();

			contents = UnitTestUtils.generateNewUnitTest(physicalName, moduleInfo, map, description, targetPath,
					systemHeaderMap, proFrameHeaderMap, this.isDynamic, this.dbioConfigPath);
			// String.getBytes() with no argument encodes with the platform's default charset.
			return new ByteArrayInputStream(contents.getBytes());
		}
		catch (Exception e)
		{
			e.printStackTrace();

			throw new TestSuiteException(e);
		}
	}

	private void throwCoreException(String message) throws CoreException
	{
		// The error status carries a fixed plugin id, code 0 and no exception, so only the message
		// describes the failure.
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

	public String getTargetName()
	{
		return this.targetName;
	}

	public void setTargetName(String targetName)
	{
		this.targetName = targetName;
	}

	/**
	 * "Foo" becomes "Foo.java". A name containing ".java" anywhere is returned unchanged, and so
	 * are null and the empty name.
	 */
	private String addFileExtension(String fileName)
	{
		/* Add java extension */
		if (fileName != null && !fileName.isEmpty())
		{
			if (!fileName.contains(".java"))
			{
				return fileName += ".java";
			}
		}
		
		return fileName;
	}

	/**
	 * Writes tab first and, when isComment is true, "//" after it; after each newline it writes
	 * tab again, and "//" again in comment mode. For example, "a\nb" with isComment true and tab
	 * "\t" gives "\t//a\n\t//b". Null gives "" with no tab.
	 */
	private String escapeBackslash(String string, boolean isComment, String tab)
	{
		if (string == null)
		{
			return "";
		}

		StringBuilder buffer = new StringBuilder(string.length() + 5);
		buffer.append(tab);
		if (isComment)
		{
			buffer.append("//");
		}

		for (int i = 0; i < string.length(); i++)
		{
			char ch = string.charAt(i);
			if (ch == '\\')
			{
				buffer.append("\\");
			}
			else if (ch == '\n')
			{
				if (isComment)
				{
					buffer.append(ch).append(tab).append("//");
				}
				else
				{
					buffer.append(ch).append(tab);
				}
			}
			else
			{
				buffer.append(ch);
			}
		}

		return buffer.toString();
	}

	@Override
	public IWizardPage getNextPage(IWizardPage currentPage)
	{
		// The isValidationNeeded flag is not read, so both overloads return the JFace default next
		// page.
		return this.getNextPage(currentPage, true);
	}

	public IWizardPage getNextPage(IWizardPage currentPage, boolean isValidationNeeded)
	{
		return super.getNextPage(currentPage);
	}

	/**
	 * Loading project's configuration
	 * 
	 * @return result of loading configuration. If something wrong, return false.
	 */
	private boolean loadConfigs()
	{
		// get the selected project
		if (this.selection != null && !this.selection.isEmpty() && this.selection instanceof IStructuredSelection)
		{
			// This branch is taken only for a non-empty structured selection; otherwise the
			// project field is left as it was.
			IStructuredSelection ssel = (IStructuredSelection) this.selection;
			// More than one selected element returns false before the project or the DBIO path is
			// read.
			if (ssel.size() > 1) return false;
			Object obj = ssel.getFirstElement();
			this.project = PluginUtils.getSelectedProject(obj);
			if (this.project == null) return false;

			this.dbioConfigPath = LocalConfigurationManager.getInstance().getDbioConfigPath(this.project);
			if (!Strings.isNullOrEmpty(this.dbioConfigPath))
			{
				// Makes the path use forward slashes; on Windows, "C:\cfg\dbio.xml" becomes
				// "C:/cfg/dbio.xml".
				this.dbioConfigPath = dbioConfigPath.replace(File.separator, "/");
			}
		}

		SiteConfigType siteConfig;

		try
		{
			siteConfig = LocalConfigurationManager.getInstance().getSiteConfig(this.project);

			if (siteConfig == null) return false;

			List<SiteElementType> siteElements = siteConfig.getSiteElement();

			for (SiteElementType element : siteElements)
			{
				if (element.getId().equals("DYNAMIC_SQL_BINDING"))
				{
					if (element.getValue() != null && element.getValue().equalsIgnoreCase("true"))
					{
						this.isDynamic = true;
						// The first matching element decides the flag; any later elements are not
						// read.
						break;
					}
				}
			}
		}
		catch (LoadConfigurationException e1)
		{
			// A configuration load failure is only printed, and the method still returns true.
			e1.printStackTrace();
		}

		return true;
	}
	
	@Override
	public boolean canFinish()
	{

		// The JFace default returns true only when every page is complete, and the page sets its
		// own completeness in updateStatus.
		return super.canFinish();
	}
}
