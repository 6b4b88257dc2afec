package com.alveria.proobject.tools.tester.ui.editor;

import com.alveria.proobject.tools.tester.ui.editor.model.IModelChangeListener;
import com.alveria.proobject.tools.tester.ui.editor.page.IPageChangeListener;

import com.alveria.proobject.studio.core.base.util.DisplayUtil;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.forms.editor.FormEditor;

/**
 * Base for the form editors here, which react to model edits and to page requests to switch tabs.
 */
public abstract class AbstractFormEditor extends FormEditor 
implements IModelChangeListener, IPageChangeListener {
	
	/**
	 * The implementations shown only store the flag and fire no PROP_DIRTY change.
	 */
	public abstract void setDirty(boolean isDirty);

	/**
	 * Whether the edited file's new contents may replace the editor's: always without unsaved
	 * edits, else only when the user agrees, asked on the UI thread.
	 */
	protected boolean mayReload() {
		final boolean[] reload = new boolean[] { !isDirty() };
		if (!reload[0]) {
			DisplayUtil.syncExec(new Runnable() {
				public void run() {
					reload[0] = MessageDialog.openQuestion(getSite().getShell(), "File Changed",
							"The file has been changed on the file system. Replace the unsaved edits with its contents?");
				}
			});
		}
		return reload[0];
	}

}
