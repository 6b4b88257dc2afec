/*
 * Single-page form editor for a test-data file: doSetInput unmarshals the file into a
 * TestDataType, wraps it in a TestDataModel and gives it to the one TestDataFormPage, and edits
 * reported through modelChanged mark the editor dirty. doSave marshals the model's impl back into
 * the file. A post-change workspace listener reloads the editor when the file changes and closes
 * it when the file is deleted, and it is detached while saving so the editor's own write does not
 * echo back. The init check depends on super.init loading the input through the overridden
 * setInput.
 */
package com.alveria.proobject.tools.tester.ui.editor;

import com.renmeno.proobject.model.TestDataType;
import com.alveria.proobject.studio.core.base.util.DisplayUtil;
import com.alveria.proobject.studio.probuilder.util.ExceptionHandler;
import com.alveria.proobject.tools.tester.TestSuiteException;
import com.alveria.proobject.tools.tester.TestSuitePlugin;
import com.alveria.proobject.tools.tester.ui.editor.model.TestDataModel;
import com.alveria.proobject.tools.tester.ui.editor.page.TestDataFormPage;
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
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.FormColors;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.part.FileEditorInput;

public class TestDataFormEditor extends AbstractFormEditor {
	public static final int OVERVIEW_PAGE_INDEX = 0;
	public static final int TEST_OPERATION_PAGE_INDEX = 1;
	public static final int TEST_DATA_PAGE_INDEX = 2;
	public static final int TEST_OUTPUT_PAGE_INDEX = 3;

	/**
	 * Rebuilt on each load; its impl is what init checks and doSave writes, and getTestDataModel
	 * returns it.
	 */
	private TestDataModel model;

	/**
	 * Set by modelChanged and setDirty, cleared by each load and each successful save.
	 */
	private boolean isDirty = false;

	private TestDataFormPage testDataPage;

	/**
	 * Reloads the editor when the edited file changes (asking first when there are unsaved
	 * edits) and closes it when the file no longer exists.
	 */
	private IResourceChangeListener resourceChangeListener = new IResourceChangeListener() {

		public void resourceChanged(IResourceChangeEvent event) {
			// Events can arrive before an input is set or after it was cleared.
			if (getEditorInput() == null)
				return;

			// Only file-backed inputs are watched; others adapt to null.
			final IFile currFile = getEditorInput().getAdapter(
					IFile.class);
			if (currFile == null)
				return;

			try {
				// One-element array so the anonymous visitor can write the flag read below.
				final boolean[] changed = new boolean[1];
				changed[0] = false;

				event.getDelta().accept(new IResourceDeltaVisitor() {
					public boolean visit(IResourceDelta delta)
							throws CoreException {
						// After a match, returning false stops the walk from entering more
						// children.
						if (changed[0]) {
							return false;
						} else {
							IResource resource = delta.getResource();
							if (resource.getType() == IResource.FILE) {
								// Only the edited file itself sets the flag; while nothing is
								// matched, every container is walked into.
								changed[0] = resource.equals(currFile);
							} else {
								IPath path = resource.getFullPath();
								if (path.isPrefixOf(currFile.getFullPath()))
									return true;
							}

							return (!changed[0]);
						}
					}
				});

				// Any delta kind on the file counts; exists separates a change from a deletion.
				if (changed[0]) {
					if (currFile.exists()) {
						// A reload drops unsaved edits only if mayReload gets the user's consent.
						if (mayReload())
							setInput(new FileEditorInput(currFile));
					} else {
						setInput(null);
					}
				}
			} catch (CoreException e) {

			}
		}
	};

	public TestDataFormEditor() {
		super();
		// Only post-change events, the ones that carry a delta.
		ResourcesPlugin.getWorkspace().addResourceChangeListener(
				resourceChangeListener, IResourceChangeEvent.POST_CHANGE);
	}

	protected FormToolkit createToolkit(Display display) {
		FormColors formColors = TestSuitePlugin.getDefault().getFormColors(
				display);
		return new FormToolkit(formColors);
	}

	public void init(IEditorSite site, IEditorInput input)
			throws PartInitException {
		super.init(site, input);
		// A file that could not be read leaves no test data for the page to show.
		if (model == null || model.getImpl() == null)
			throw new PartInitException("Could not read the test data "
					+ input.getName());
	}

	public boolean isDirty() {
		return isDirty;
	}

	protected void doSetInput(IEditorInput input) throws CoreException {
		// Title and tooltip are set even for inputs that build no model.
		setPartName(input.getName());
		setTitleToolTip(input.getToolTipText());

		if (input instanceof FileEditorInput) {
			try {
				IFile file = ((FileEditorInput) input).getFile();

				if (file.exists()) {
					// If unmarshalling fails, the model is built with a null impl,
					// which init refuses on the first load.
					TestDataType testDataImpl = null;
					try {
						testDataImpl = TestCaseContext
								.unmarshal(file.getContents());
					} catch (Exception e) {
						e.printStackTrace();
					}

					model = new TestDataModel(file.getProject(), testDataImpl);
					model.addModelListener(this);

					// Null on the first load from init, when addPages later hands the page the
					// model instead.
					if (testDataPage != null) {
						testDataPage.setModel(model);
					}
					// The model was just read from the file, so nothing is left unsaved.
					isDirty = false;
				}
			} catch (TestSuiteException e) {
				e.printStackTrace();
			}
		}
	}

	protected void setInputWithNotify(final IEditorInput input) {
		try {
			if (input == null) {
				// A deleted file closes the editor, saving first only if isSaveOnCloseNeeded
				// reports true.
				close(isSaveOnCloseNeeded());
				return;
			}

			// Stores the input before doSetInput runs, so getEditorInput already returns it.
			super.setInput(input);

			// run() cannot throw a checked exception, so one is carried out in this array and
			// rethrown here.
			final CoreException[] exception = new CoreException[1];
			exception[0] = null;
			// doSetInput touches the title and the page, so it runs on the UI thread while the
			// caller waits.
			DisplayUtil.syncExec(new Runnable() {
				public void run() {
					try {
						doSetInput(input);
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
			// Errors from init and from the listener both end here and are shown to the user.
			ExceptionHandler.handle(e, "Resource Changed", null);
		}
	}

	protected void setInput(IEditorInput input) {
		// Every input change, from init, the listener or refreshInput, goes through
		// setInputWithNotify.
		setInputWithNotify(input);
	}

	public void refreshInput(IEditorInput input) {
		setInput(input);
	}

	protected void addPages() {
		try {
			// The only page; it takes the model built during init and reports tab switches through
			// pageChanged.
			testDataPage = new TestDataFormPage(this);
			testDataPage.setModel(model);
			testDataPage.addPageListener(this);
			addPage(testDataPage);
		} catch (PartInitException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The listener is detached while writing, so the editor's own save doesn't trigger a reload.
	 * On failure, the user is told, isDirty stays true and the monitor is canceled, so a save on
	 * close keeps the editor open.
	 */
	public void doSave(IProgressMonitor monitor) {
		try {
			setDoSaving(true);

			// The bytes come from the model's impl as the page left it.
			byte[] contents = TestCaseContext.marshal(model.getImpl());
			// A false return from setFileContents becomes an exception, so the one catch reports
			// it.
			if (!PluginUtils.setFileContents(
					((FileEditorInput) getEditorInput()).getFile(), contents,
					monitor))
				throw new Exception("Could not write the file "
						+ getEditorInput().getName());

			isDirty = false;
			firePropertyChange(IEditorPart.PROP_DIRTY);
		} catch (Exception e) {
			e.printStackTrace();
			monitor.setCanceled(true);
			MessageDialog.openError(getSite().getShell(), "Save Failed",
					e.getMessage());
		} finally {
			// Runs after a failure too, so the listener is always registered again.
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
	public TestDataModel getTestDataModel() {
		return model;
	}

	public void pageChanged(int index) {
		setActivePage(index);
	}

	public void modelChanged(String type, String property) {
		// Any model change marks the editor dirty and tells the workbench to show the unsaved
		// marker.
		isDirty = true;
		firePropertyChange(IEditorPart.PROP_DIRTY);
	}

	protected void setDoSaving(boolean doSaving) {
		// Calls come in true/false pairs around a write; false registers the listener again with
		// the constructor's post-change mask.
		if (doSaving) {
			ResourcesPlugin.getWorkspace().removeResourceChangeListener(
					resourceChangeListener);
		} else {
			ResourcesPlugin.getWorkspace().addResourceChangeListener(
					resourceChangeListener, IResourceChangeEvent.POST_CHANGE);
		}
	}

	public void dispose() {
		// Stops resource events from reaching an editor that is gone.
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(
				resourceChangeListener);
		super.dispose();
	}

	@Override
	public void setDirty(boolean isDirty) {
		// Fires no PROP_DIRTY, unlike modelChanged, so the workbench's marker is not redrawn here.
		this.isDirty = isDirty;
	}

}
