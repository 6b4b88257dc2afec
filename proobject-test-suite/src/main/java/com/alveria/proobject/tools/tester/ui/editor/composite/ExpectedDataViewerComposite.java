package com.alveria.proobject.tools.tester.ui.editor.composite;

import org.eclipse.swt.widgets.Composite;

/**
 * Tree of an operation's expected output fields. It is the output data tree, whose columns 4 and
 * 5 hold the assert type and the expected value that the expected data page edits.
 */
public class ExpectedDataViewerComposite extends TestOutputDataViewerComposite {

	public ExpectedDataViewerComposite(Composite parent, int style) {
		super(parent, style);
	}
}
