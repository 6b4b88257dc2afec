/*
 * Multi-selection list dialog of a project's files with one extension, found by walking the
 * resource tree recursively. The constructor sets the label provider, collects matching files into
 * a list and hands them to setElements. A CoreException during the walk is only printed, so the
 * dialog then shows whatever was collected before it.
 */
package com.alveria.proobject.tools.tester.ui.dialog;

import com.alveria.proobject.tools.tester.TestSuiteConstants;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

/**
 * Lists the project's test case files by project-relative path; getResult gives the chosen IFiles.
 */
public class TestCaseSelectionDialog extends ElementListSelectionDialog {

	public TestCaseSelectionDialog(Shell parent, IProject project, String title) {
		this(parent, project, title, TestSuiteConstants.TEST_CASE_FILE_EXTENSION, null);
	}

	/**
	 * Lists the files with the given extension, leaving out the excluded file (may be null).
	 */
	protected TestCaseSelectionDialog(Shell parent, IProject project, String title, String extension, IFile excluded) {
		super(parent, new LabelProvider() {
			public String getText(Object element) {
				// The cast holds because collect adds only resources of type FILE.
				return ((IFile) element).getProjectRelativePath().toString();
			}
		});
		setTitle(title);
		setMessage(title);
		setMultipleSelection(true);
		List<IFile> files = new ArrayList<IFile>();
		try {
			collect(project, extension, excluded, files);
		} catch (CoreException e) {
			e.printStackTrace();
		}
		setElements(files.toArray());
	}

	private static void collect(IResource resource, String extension, IFile excluded, List<IFile> files) throws CoreException {
		if (resource.getType() == IResource.FILE) {
			// A file without an extension gives null, which never equals the extension; a null
			// excluded matches no file.
			if (extension.equals(resource.getFileExtension()) && !resource.equals(excluded)) {
				files.add((IFile) resource);
			}
		} else if (resource.isAccessible()) {
			for (IResource member : ((IContainer) resource).members()) {
				collect(member, extension, excluded, files);
			}
		}
	}
}
