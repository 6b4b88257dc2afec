/*
 * Callback taking an index, called by AbstractFormPage.firePageChange.
 */
package com.alveria.proobject.tools.tester.ui.editor.page;

public interface IPageChangeListener {
	public void pageChanged(int index);
}
