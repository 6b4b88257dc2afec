/*
 * Base for pages that show details of one selected operation. updateDetail sets the refresh order:
 * detach listeners, clear fields, disable everything when nothing is selected, otherwise enable,
 * fill from selectedOperation and reattach listeners, so filling fields does not trigger the
 * page's own listeners.
 */
package com.alveria.proobject.tools.tester.ui.editor.page;

import com.alveria.proobject.tools.tester.ui.editor.AbstractFormEditor;
import com.alveria.proobject.tools.tester.ui.editor.model.TestOperationModel;

public abstract class AbstractOperationDetailFormPage extends AbstractFormPage{

	protected TestOperationModel selectedOperation;
	
	public AbstractOperationDetailFormPage(AbstractFormEditor editor, String id, String title) {
		super(editor, id, title);
	}
	
	protected final void updateDetail(){
		if(input == null) return;
		
		removeAllListeners();
		
		clearAllDetailFields();
		
		if(selectedOperation == null){
			setAllDisabled();
			return;
		}
		setAllEnabled();
		
		updateDetailInternal();
		
		addAllListeners();
	}

	protected abstract void setAllEnabled();

	protected abstract void addAllListeners();

	protected abstract void updateDetailInternal();

	protected abstract void setAllDisabled();

	protected abstract void clearAllDetailFields();

	protected abstract void removeAllListeners();

}
