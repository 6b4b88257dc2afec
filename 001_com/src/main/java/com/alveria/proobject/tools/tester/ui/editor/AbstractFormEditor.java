package com.alveria.proobject.tools.tester.ui.editor;

import com.alveria.proobject.tools.tester.ui.editor.model.IModelChangeListener;
import com.alveria.proobject.tools.tester.ui.editor.page.IPageChangeListener;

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

}
