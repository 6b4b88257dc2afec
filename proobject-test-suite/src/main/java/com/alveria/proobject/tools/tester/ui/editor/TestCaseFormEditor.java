/*
 * Multi-page form editor for a test-case file: doSetInput unmarshals the file into a
 * TestOperationType, wraps it in a TestCaseModel and hands that one model to every page, while
 * edits on the pages come back through modelChanged and mark the editor dirty. doSave marshals the
 * model's impl back into the file. Two post-change workspace listeners run beside this: one
 * reloads or closes the editor when the edited file changes or is deleted, the other opens the
 * sibling result file when it changes. The init check depends on super.init passing the input
 * through the overridden setInput, so testCase is read before init tests it and before addPages
 * builds pages from it.
 */
package com.alveria.proobject.tools.tester.ui.editor;

import com.renmeno.proobject.model.TestOperationType;
import com.alveria.proobject.studio.core.base.util.DisplayUtil;
import com.alveria.proobject.studio.probuilder.util.ExceptionHandler;
import com.alveria.proobject.tools.tester.TestSuitePlugin;
import com.alveria.proobject.tools.tester.ui.editor.model.AbstractModel;
import com.alveria.proobject.tools.tester.ui.editor.model.TestCaseModel;
import com.alveria.proobject.tools.tester.ui.editor.page.TestCaseOverviewFormPage;
import com.alveria.proobject.tools.tester.ui.editor.page.TestExpectedDataFormPage;
import com.alveria.proobject.tools.tester.ui.editor.page.TestHeaderDataFormPage;
import com.alveria.proobject.tools.tester.ui.editor.page.TestInputDataFormPage;
import com.alveria.proobject.tools.tester.ui.editor.page.TestOperationFormPage;
import com.alveria.proobject.tools.tester.ui.editor.page.TestOutputFormPage;
import com.alveria.proobject.tools.tester.util.PluginUtils;
import com.alveria.proobject.tools.tester.util.TestCaseContext;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.FormColors;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;

public class TestCaseFormEditor extends AbstractFormEditor {
	
	// The order of addPages: the header page sits at 2. A job object has no expected-data page,
	// so its output page sits at 4.
	public static final int OVERVIEW_PAGE_INDEX = 0;
	public static final int TEST_OPERATION_PAGE_INDEX = 1;
	public static final int TEST_DATA_PAGE_INDEX = 3;
	public static final int ASSERT_PAGE_INDEX = 4;
	public static final int TEST_OUTPUT_PAGE_INDEX = 5;
	
	/**
	 * Rebuilt on every load and shared by all pages; doSave writes its impl, and getModel returns
	 * it.
	 */
	private TestCaseModel model;
	
	/**
	 * Package-private; addPages passes it to the pages and reads its object type to decide whether
	 * to add the expected-data page.
	 */
	TestOperationType testCase = null;
	
	/**
	 * Set by modelChanged and setDirty, cleared by each load and by a successful save; isDirty
	 * reports it.
	 */
	private boolean isDirty = false;
	
	/**
	 * Null until addPages runs, so the first load, reached from init, skips them and only later
	 * reloads push the new model into them; the expected-data page stays null for a job object.
	 */
	private TestCaseOverviewFormPage overviewFormPage;
	private TestOperationFormPage testOperationFormPage;
	private TestInputDataFormPage testDataFormPage;
	private TestExpectedDataFormPage testExpectedDataFormPage;
	private TestOutputFormPage testOutputFormPage;
	private TestHeaderDataFormPage testHeaderDataFormPage;
	
	/**
	 * Reloads the editor when the edited file changes in the workspace (asking first when there
	 * are unsaved edits), and closes it when the file no longer exists.
	 */
	private IResourceChangeListener resourceChangeListener = new IResourceChangeListener() {
		
		public void resourceChanged(IResourceChangeEvent event) {
			// The workspace can send events before an input is set or after it was cleared.
			if (getEditorInput() == null)
				return;
			
			// Only file-backed inputs are watched; any other input adapts to null and is ignored.
			final IFile currFile = getEditorInput().getAdapter(IFile.class);
			if (currFile == null)
				return;
			
			try {
				// One-element array so the anonymous visitor can set a flag that this method reads
				// after the walk.
				final boolean[] changed = new boolean[1];
				changed[0] = false;
				
				event.getDelta().accept(new IResourceDeltaVisitor() {
					public boolean visit(IResourceDelta delta) throws CoreException {
						// Once the file is found, returning false keeps the walk out of any
						// further children.
						if (changed[0]) {
							return false;
						} else {
							IResource resource = delta.getResource();
							if(resource.getType() == IResource.FILE) {
								// A file delta sets the flag only when it is the edited file
								// itself.
								changed[0] = resource.equals(currFile);
							} else {
								// While nothing is matched, every container is walked into,
								// whether or not it lies on the edited file's path.
								IPath path = resource.getFullPath();
								if(path.isPrefixOf(currFile.getFullPath())) return true;
							}
							
							return (!changed[0]);
						}
					}
				});
				
				// Any delta kind on the file counts, including its removal, which the exists check
				// below separates out.
				if (changed[0]) {
					if (currFile.exists()) {
						// A reload rebuilds the model through doSetInput and drops unsaved edits,
						// which mayReload allows only with the user's consent.
						if (mayReload()) setInput(new FileEditorInput(currFile));
					} else {
						// A null input makes setInputWithNotify close the editor.
						setInput(null);
					}
				}
			} catch (CoreException e) {
				
			}
		}
	};
	
	// Opens the "<name>_result.<ext>" file next to the edited test case when it changes
	private IResourceChangeListener resultChangeListener = new IResourceChangeListener() {
		public void resourceChanged(final IResourceChangeEvent event) {
			if(getEditorInput() == null) return;
			
			final IFile currFile = getEditorInput().getAdapter(IFile.class);
			if(currFile == null) return;
			
			try {
				final boolean[] changed = new boolean[1];
				changed[0] = false;
				
				final IFile[] resultFile = new IFile[1];
				event.getDelta().accept(new IResourceDeltaVisitor() {
					public boolean visit(IResourceDelta delta) throws CoreException {
						if(changed[0]) {
							return false;
						} else {
							IResource resource = delta.getResource();
							if(resource.getType() == IResource.FILE) {
								// For "/proj/tests/login.tc" this gives "/proj/tests/login", so
								// the expected path becomes "/proj/tests/login_result.tc".
								String currentFileName = currFile.getFullPath().removeFileExtension().toString();
								String currentFileExtension = currFile.getFileExtension();
								String resultSuffix = "result";
								
								String resultFileFullPath = currentFileName + "_" + resultSuffix + "." + currentFileExtension;
								
								// The comparison is on full-path strings, so a delta of any kind
								// at that exact path matches.
								changed[0] = resource.getFullPath().toString().equals(resultFileFullPath);
								
								// Kept for the runnable below, which runs after the walk has
								// ended.
								if(changed[0]) resultFile[0] = (IFile) resource;
							} else {
								IPath path = resource.getFullPath();
								if(path.isPrefixOf(currFile.getFullPath())) return true;
							}
							
							return (!changed[0]);
						}
					}
				});
				
				if (changed[0] && resultFile[0] != null) {
					// A NullProgressMonitor ignores the task and work reports, so nothing is shown
					// to the user.
					IProgressMonitor monitor = new NullProgressMonitor();
					monitor.beginTask("Opening file for editing...", 1);
					
					// asyncExec queues the open on the display thread without blocking the
					// resource notification.
					getEditorSite().getShell().getDisplay().asyncExec(new Runnable(){
						public void run() {
							// Opens in the active workbench page and activates the new editor.
							IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
							try {
								IDE.openEditor(page, resultFile[0], true);
							} catch (PartInitException e) {
								e.printStackTrace();
							}
						}
					});
					
					monitor.worked(1);
				}
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Both listeners stay registered for the editor's lifetime. They are detached only while
	 * saving and in dispose. They hear only post-change events, the ones that carry a delta.
	 */
	public TestCaseFormEditor() {
		super();
		ResourcesPlugin.getWorkspace().addResourceChangeListener(resourceChangeListener, IResourceChangeEvent.POST_CHANGE);
		ResourcesPlugin.getWorkspace().addResourceChangeListener(resultChangeListener, IResourceChangeEvent.POST_CHANGE);
	}
	
	protected FormToolkit createToolkit(Display display) {
		// The toolkit takes its colors from the plugin's shared FormColors for this display.
		FormColors formColors = TestSuitePlugin.getDefault().getFormColors(display);
		return new FormToolkit(formColors);
	}
	
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		super.init(site, input);
		// A file that could not be read leaves no test case for the pages to show.
		if (testCase == null) throw new PartInitException("Could not read the test case " + input.getName());
	}
	
	public boolean isDirty() {
		return isDirty;
	}
	
	/**
	 * This runs on the UI thread from setInputWithNotify. If unmarshalling fails, testCase keeps
	 * its previous value (null on the first load, which init refuses) and a model is still built
	 * from it.
	 */
	protected void doSetInput(IEditorInput input) throws CoreException {
		// Title and tooltip are set for any input, even one that builds no model.
		setPartName(input.getName());
		setTitleToolTip(input.getToolTipText());
		
		if(input instanceof FileEditorInput) {
			try {
				IFile file = ((FileEditorInput)input).getFile();
				
				if(file.exists()) {
					try {
						testCase = TestCaseContext.unmarshal(file.getContents());
					} catch(Exception e) {
						e.printStackTrace();
					}
					
					
					// Registering this editor as listener routes every edit on the new model to
					// modelChanged.
					model = new TestCaseModel(null, file.getProject(), testCase);
					model.addModelListener(this);
					
					// Each existing page gets the new model, so after a reload all pages show the
					// same freshly read data.
					if (overviewFormPage != null) {
						overviewFormPage.setModel(model);
					}
					if (testOperationFormPage != null) {
						testOperationFormPage.setModel(model);
					}
					if (testDataFormPage != null) {
						testDataFormPage.setModel(model);
					}
					if (testExpectedDataFormPage != null) {
						testExpectedDataFormPage.setModel(model);
					}
					if (testOutputFormPage != null) {
						testOutputFormPage.setModel(model);
					}
					if (testHeaderDataFormPage != null) {
						testHeaderDataFormPage.setModel(model);
					}
					// The model was just read from the file, so nothing is left unsaved.
					isDirty = false;
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	protected void setInputWithNotify(final IEditorInput input) {
		try {
			if (input == null) {
				// Reached when the file was deleted; close saves first only if isSaveOnCloseNeeded
				// reports true, which follows isDirty unless overridden.
				close(isSaveOnCloseNeeded());
				return;
			}
			
			// Stores the input first, so getEditorInput already returns it when doSetInput and the
			// listeners run.
			super.setInput(input);
			
			// run() cannot throw a checked exception, so a CoreException is carried out in this
			// array and rethrown on the calling thread.
			final CoreException[] exception = new CoreException[1];
			exception[0] = null;
			// doSetInput changes the title and the pages, so it runs on the UI thread; syncExec
			// blocks the caller, often a resource-event thread, until it finishes.
			DisplayUtil.syncExec(new Runnable(){
				public void run() {
					try {
						doSetInput(input);
						// PROP_INPUT and PROP_DIRTY let the workbench refresh the title and the
						// cleared dirty marker.
						firePropertyChange(IEditorPart.PROP_INPUT);
						firePropertyChange(IEditorPart.PROP_DIRTY);
					} catch (CoreException e) {
						exception[0] = e;
					}
				}
			});
			if (exception[0] != null) {
				throw exception[0];
			}
		} catch (CoreException e) {
			// Load errors from init and from the listener both end here and are reported to the
			// user, not thrown.
			ExceptionHandler.handle(e, "Resource Changed", null);
		}
	}
	
	protected void setInput(IEditorInput input) {
		// Every input change, from init, the listener or refreshInput, takes this one path.
		setInputWithNotify(input);
	}

	public void refreshInput(IEditorInput input) {
		setInput(input);
	}
	
	public void refreshInput() {
		// Requires a file-backed input; refreshLocal brings the workspace in line with the disk,
		// and a change it finds reaches resourceChangeListener, which reloads.
		IFile currFile = getEditorInput().getAdapter(IFile.class);
		
		try {
			currFile.refreshLocal(IResource.DEPTH_ONE, null);
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}
	
	protected void addPages() {
		try {
			// Each page shares the model and reports tab switches through pageChanged; the order
			// of addPage calls fixes each page's index.
			overviewFormPage = new TestCaseOverviewFormPage(this, testCase);
			overviewFormPage.setModel(model);
			overviewFormPage.addPageListener(this);
			addPage(overviewFormPage);
			
			testOperationFormPage = new TestOperationFormPage(this, testCase);
			testOperationFormPage.setModel(model);
			testOperationFormPage.addPageListener(this);
			addPage(testOperationFormPage);
			
			testHeaderDataFormPage = new TestHeaderDataFormPage(this, testCase);
			testHeaderDataFormPage.setModel(model);
			testHeaderDataFormPage.addPageListener(this);
			addPage(testHeaderDataFormPage);
			
			testDataFormPage = new TestInputDataFormPage(this);
			testDataFormPage.setModel(model);
			testDataFormPage.addPageListener(this);
			addPage(testDataFormPage);
			
			// Only a type exactly equal to "JobObject" drops this page: a null type keeps it,
			// giving six pages, and a job object gets five.
			if (testCase.getObjectType() == null || !testCase.getObjectType().equals("JobObject")) {
				testExpectedDataFormPage = new TestExpectedDataFormPage(this);
				testExpectedDataFormPage.setModel(model);
				testExpectedDataFormPage.addPageListener(this);
				addPage(testExpectedDataFormPage);
			}
			
			testOutputFormPage = new TestOutputFormPage(this, testCase);
			testOutputFormPage.setModel(model);
			testOutputFormPage.addPageListener(this);
			addPage(testOutputFormPage);
			
		} catch (PartInitException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The listeners are detached while writing, so the editor's own save neither reloads it nor
	 * opens the result file. On failure, the user is told, isDirty stays true and the monitor is
	 * canceled, so a save on close keeps the editor open.
	 */
	public void doSave(IProgressMonitor monitor) {
		try {
			setDoSaving(true);
			
			// The bytes come from the model's impl as the pages left it, not from the contents
			// read at load.
			byte[] contents = TestCaseContext.marshal(model.getImpl());
			// setFileContents reports failure as false, turned into an exception so the one catch
			// handles it.
			if (!PluginUtils.setFileContents(((FileEditorInput)getEditorInput()).getFile(), contents, monitor))
				throw new Exception("Could not write the file " + getEditorInput().getName());
			
			isDirty = false;
			firePropertyChange(IEditorPart.PROP_DIRTY);
		} catch(Exception e) {
			e.printStackTrace();
			monitor.setCanceled(true);
			MessageDialog.openError(getSite().getShell(), "Save Failed", e.getMessage());
		} finally {
			// Runs after a failure too, so the listeners are always registered again.
			setDoSaving(false);
		}
	}

	public void doSaveAs() {
		
	}
	
	public boolean isSaveAsAllowed() {
		return false;
	}
	
	/**
	 * Null until a file input has been loaded.
	 */
	public AbstractModel getModel() {
		return model;
	}
	
	public void pageChanged(int index) {
		// Lets a page switch the editor's tab by index in the add order.
		setActivePage(index);
	}

	@Override
	public void modelChanged(String type, String property) {
		// Any change of any type or property marks the editor dirty; PROP_DIRTY makes the
		// workbench show the unsaved marker.
		isDirty = true;
		firePropertyChange(IEditorPart.PROP_DIRTY);
	}
	
	/**
	 * Calls come in true/false pairs around a write; false registers both again with the
	 * constructor's post-change mask.
	 */
	protected void setDoSaving(boolean doSaving) {
		if (doSaving) {
			ResourcesPlugin.getWorkspace().removeResourceChangeListener(resourceChangeListener);
			ResourcesPlugin.getWorkspace().removeResourceChangeListener(resultChangeListener);
		} else {
			ResourcesPlugin.getWorkspace().addResourceChangeListener(resourceChangeListener, IResourceChangeEvent.POST_CHANGE);
			ResourcesPlugin.getWorkspace().addResourceChangeListener(resultChangeListener, IResourceChangeEvent.POST_CHANGE);
		}
	}
	
	public void dispose() {
		// Without this, the workspace would keep calling the listeners after the editor is gone.
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(resourceChangeListener);
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(resultChangeListener);
		super.dispose();
	}

	@Override
	public void setDirty(boolean isDirty) {
		// Unlike modelChanged, this fires no PROP_DIRTY, so the workbench does not redraw its
		// dirty marker here.
		this.isDirty = isDirty;
	}
}
