/*
 * Object-contribution action that opens the new test case wizard for a single selected workspace
 * file. The workbench first pushes the active part and the selection through setActivePart and
 * selectionChanged, and run relies on both.
 */
package com.alveria.proobject.tools.tester.action;

import com.alveria.proobject.tools.tester.wizard.TestCaseNewWizard;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;

public class GenerateTestCase implements IObjectActionDelegate{

	private ISelection selection;
	private IWorkbenchPart targetPart;
	
	
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		this.targetPart = targetPart;
	}


	public void run(IAction action) {
		IFile[] files = getSelectedFiles();
        // Anything but exactly one selected element ends the action silently; this also covers a
        // non-structured selection, which getSelectedFiles turns into an empty array.
        if (files.length != 1) return;
        
        files[0].getProject();
        IPath path = files[0].getProjectRelativePath();
        System.out.println(path);
        
        
		IWorkbenchWindow window = targetPart.getSite().getWorkbenchWindow();
		
		TestCaseNewWizard wiz = new TestCaseNewWizard();
		wiz.init(window.getWorkbench(), (IStructuredSelection) selection);
        if (wiz == null) return;
        
        
        // The dialog is parented on the active part's window shell.
        WizardDialog dialog = new WizardDialog(window.getShell(), wiz);

        dialog.open();
	}
	

	public void selectionChanged(IAction action, ISelection selection) {
		this.selection = selection;
	}
	
	private IFile[] getSelectedFiles() {
        if (!(selection instanceof IStructuredSelection)) return new IFile[0];
        List list = ((IStructuredSelection)selection).toList();

        // Each selected element must be an IFile; any other element makes toArray throw an
        // ArrayStoreException.
        return (IFile[]) list.toArray(new IFile[list.size()]);
	}

}
