/*
 * Builds a read-only tree table of test output fields, showing each field's names, type, array
 * size, assertion type, expected and actual value, status and result message. The constructor only
 * creates the empty composite. work must be called next to create the TreeViewer, its nine columns
 * and its providers. Input then goes through updateViewer: a TestDataObjectModel becomes the list
 * of top-level rows, and fields typed "include" expand to show their included fields as children.
 * Column texts come from the label provider by column index, so column order and the switch cases
 * must stay aligned.
 */
package com.alveria.proobject.tools.tester.ui.editor.composite;

import com.alveria.proobject.tools.tester.ui.editor.EditorMessages;
import com.alveria.proobject.tools.tester.ui.editor.model.TestDataFieldModel;
import com.alveria.proobject.tools.tester.ui.editor.model.TestDataObjectModel;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

public class TestOutputDataViewerComposite extends Composite {

	/**
	 * Set only by work, and null until work runs.
	 */
	private TreeViewer viewer;

	public TestOutputDataViewerComposite(Composite parent, int style) {
		super(parent, style);
	}

	public void work() {
		// FULL_SELECTION highlights the whole row rather than only the first cell.
		viewer = new TreeViewer(this, SWT.FULL_SELECTION | SWT.BORDER);
		Tree tree = viewer.getTree();
		tree.setHeaderVisible(true);
		tree.setLinesVisible(true);
		GridData gData = new GridData(GridData.FILL_BOTH);
		tree.setLayoutData(gData);

		// Add Column
		final String[] columnName = new String[9];
		// Both arrays hold nine entries, one per column index 0 to 8 as read by getColumnText, so
		// adding a column means growing both and adding a case there.
		final TreeColumn[] column = new TreeColumn[9];

		columnName[0] = EditorMessages.getString("Common.column.physicalName");
		column[0] = new TreeColumn(tree, SWT.LEFT);
		column[0].setWidth(150);
		column[0].setText(columnName[0]);

		columnName[1] = EditorMessages.getString("Common.column.logicalName");
		column[1] = new TreeColumn(tree, SWT.LEFT);
		column[1].setWidth(100);
		column[1].setText(columnName[1]);

		columnName[2] = EditorMessages.getString("Common.column.fieldType");
		column[2] = new TreeColumn(tree, SWT.CENTER);
		column[2].setWidth(80);
		column[2].setText(columnName[2]);

		columnName[3] = EditorMessages.getString("Common.column.arraySize");
		column[3] = new TreeColumn(tree, SWT.LEFT);
		column[3].setWidth(80);
		column[3].setText(columnName[3]);

		columnName[4] = EditorMessages.getString("Common.column.assertType");
		column[4] = new TreeColumn(tree, SWT.LEFT);
		column[4].setWidth(100);
		column[4].setText(columnName[4]);

		columnName[5] = EditorMessages.getString("Common.column.expected");
		column[5] = new TreeColumn(tree, SWT.LEFT);
		column[5].setWidth(100);
		column[5].setText(columnName[5]);

		columnName[6] = EditorMessages.getString("Common.column.value");
		column[6] = new TreeColumn(tree, SWT.LEFT);
		column[6].setWidth(100);
		column[6].setText(columnName[6]);

		columnName[7] = EditorMessages.getString("Common.column.status");
		column[7] = new TreeColumn(tree, SWT.LEFT);
		column[7].setWidth(100);
		column[7].setText(columnName[7]);

		columnName[8] = EditorMessages.getString("Common.column.resultMessage");
		column[8] = new TreeColumn(tree, SWT.LEFT);
		column[8].setWidth(100);
		column[8].setText(columnName[8]);

		viewer.setContentProvider(new ITreeContentProvider() {
			public Object[] getChildren(Object parentElement) {
				if ( parentElement instanceof TestDataFieldModel ) {
					TestDataFieldModel field = (TestDataFieldModel)parentElement;
					// Only the literal field type "include" makes a node expandable. For any other
					// field, or for a non-field element, null is returned, and the viewer does not
					// ask because hasChildren reports false.
					if ( "include".equals(field.getFieldType())) {
						return field.getIncludeFields();
					}
				}
				return null;
			}

			public Object getParent(Object element) {
				// No parent is reported for any element, including the included child fields.
				return null;
			}

			public boolean hasChildren(Object element) {
				if ( element instanceof TestDataFieldModel ) {
					TestDataFieldModel field = (TestDataFieldModel)element;
					if ( "include".equals(field.getFieldType())) {
						return true;
					}
				}
				return false;
			}

			public Object[] getElements(Object inputElement) {
				if ( inputElement instanceof TestDataObjectModel ) {
					TestDataObjectModel element = (TestDataObjectModel)inputElement;
					// An empty field list yields no rows. The typed array gives rows that
					// getColumnText recognises as fields.
					return element.getDataFieldModelList().toArray(new TestDataFieldModel[0]);
				}
				// Any other input, such as a single TestDataFieldModel, becomes the only root row.
				return new Object[]{inputElement};
			}

			public void dispose() {

			}

			public void inputChanged(Viewer viewer, Object oldInput,
					Object newInput) {

			}
		});

		viewer.setLabelProvider(new ITableLabelProvider() {

			public Image getColumnImage(Object element, int columnIndex) {
				return null;
			}

			public String getColumnText(Object element, int columnIndex) {
				if ( element instanceof TestDataFieldModel ) {
					TestDataFieldModel field = (TestDataFieldModel)element;
					// The index follows creation order in work, so for example index 3 is the
					// array size column and shows getArray.
					switch ( columnIndex ) {
						case 0:
							return field.getDisplayName();
						case 1:
							return field.getLogicalName();
						case 2:
							return field.getFieldType();
						case 3:
							return field.getArray();
						case 4:
							return field.getAssertType();
						case 5:
							return field.getExpected();
						case 6:
							return field.getValue();
						case 7:
							return field.getStatus();
						case 8:
							return field.getResultMessage();
						default:
							// Unknown indices and non-field elements render as blank cells rather
							// than null.
							return "";
					}
				}
				return "";
			}

			public void addListener(ILabelProviderListener listener) {

			}

			public void dispose() {

			}

			// With no label properties, an update that names only properties leaves the row text
			// unchanged, so changed values need a full refresh to show.
			public boolean isLabelProperty(Object element, String property) {
				return false;
			}

			public void removeListener(ILabelProviderListener listener) {

			}
		});

		// The property names are the localized header texts, so they differ with the language in
		// use.
		viewer.setColumnProperties(columnName);
	}

	public TreeViewer getViewer() {
		return viewer;
	}

	public void updateViewer(Object input) {
		// A null input is ignored, leaving the current rows on screen.
		if ( input != null ) {
			try {
				viewer.setInput(input);
			} catch ( Exception e) {
				e.printStackTrace();
			}
		}
	}


}
