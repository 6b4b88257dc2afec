/*
 * Shows the fields of a test data object as a five-column tree: display name, logical name, field
 * type, array size and value. Top-level rows come from the object's field list, and a field of
 * type "include" expands into its included fields. Call work before getViewer or updateViewer,
 * because the viewer is created only there. updateViewer swaps the input and keeps expanded
 * branches open.
 */
package com.alveria.proobject.tools.tester.ui.editor.composite;

import com.alveria.proobject.tools.tester.ui.editor.EditorMessages;
import com.alveria.proobject.tools.tester.ui.editor.model.TestDataFieldModel;
import com.alveria.proobject.tools.tester.ui.editor.model.TestDataObjectModel;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

public class TestDataViewerComposite extends Composite {
  private TreeViewer viewer = null;

  public TestDataViewerComposite(Composite parent, int style) {
    super(parent, style);
  }

  /**
   * Creates the tree viewer with its columns and providers.
   */
  public void work() {
    // FULL_SELECTION highlights the whole row, not only the first cell.
    this.viewer = new TreeViewer(this,
	SWT.BORDER | SWT.FULL_SELECTION);
    Tree tree = viewer.getTree();
    tree.setHeaderVisible(true);
    tree.setLinesVisible(true);
    GridData gData = null;
    gData = new GridData(GridData.FILL_BOTH);
    tree.setLayoutData(gData);

    /** column name */
    String[] columnName = new String[5];
    /** column */
    TreeColumn column[] = new TreeColumn[5];

    /** physical */
    columnName[0] = EditorMessages.getString("Common.column.physicalName");
    column[0] = new TreeColumn(tree, SWT.LEFT);
    column[0].setWidth(150);
    column[0].setText(columnName[0]);
    /** logical */
    columnName[1] = EditorMessages.getString("Common.column.logicalName");
    column[1] = new TreeColumn(tree, SWT.LEFT);
    column[1].setWidth(100);
    column[1].setText(columnName[1]);
    /** fieldType */
    columnName[2] = EditorMessages.getString("Common.column.fieldType");
    column[2] = new TreeColumn(tree, SWT.CENTER);
    column[2].setWidth(80);
    column[2].setText(columnName[2]);
    /** arraySize */
    columnName[3] = EditorMessages.getString("Common.column.arraySize");
    column[3] = new TreeColumn(tree, SWT.LEFT);
    column[3].setWidth(80);
    column[3].setText(columnName[3]);
    /** value */
    columnName[4] = EditorMessages.getString("Common.column.value");
    column[4] = new TreeColumn(tree, SWT.LEFT);
    column[4].setWidth(100);
    column[4].setText(columnName[4]);

    /** content provider */
    viewer.setContentProvider(new ITreeContentProvider() {
	public Object[] getChildren(Object parentElement) {
	    // Only "include" fields have children; hasChildren repeats this test to decide whether an
	    // expand arrow is shown, so the two must stay in step.
	    if (parentElement instanceof TestDataFieldModel) {
		TestDataFieldModel field = (TestDataFieldModel) parentElement;
		if ("include".equals(field.getFieldType())) {
		    return field.getIncludeFields();
		}
	    }
	    return null;
	}

	public Object getParent(Object element) {
	    return null;
	}

	public boolean hasChildren(Object element) {
	    if (element instanceof TestDataFieldModel) {
		TestDataFieldModel field = (TestDataFieldModel) element;
		if ("include".equals(field.getFieldType())) {
		    return true;
		}
	    }
	    return false;
	}

	public Object[] getElements(Object inputElement) {
	    if (inputElement instanceof TestDataObjectModel) {
		TestDataObjectModel element = (TestDataObjectModel) inputElement;
		return element.getDataFieldModelList()
		    .toArray(new TestDataFieldModel[0]);
	    }
	    // Any other input is shown as a single root row of its own.
	    return new Object[] { inputElement };
	}

	public void dispose() {

	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

	}
    });

    /** label provider */
    viewer.setLabelProvider(new ITableLabelProvider() {
	public Image getColumnImage(Object element, int columnIndex) {
	    return null;
	}

	public String getColumnText(Object element, int columnIndex) {
	    if (element instanceof TestDataFieldModel) {
		TestDataFieldModel field = (TestDataFieldModel) element;
		switch (columnIndex) {
		// Column 0 shows the display name, although its header is the physical-name label.
		case 0:
		    return field.getDisplayName();
		case 1:
		    return field.getLogicalName();
		case 2:
		    return field.getFieldType();
		case 3:
		    return field.getArray();
		case 4:
		    return field.getValue();
		default:
		    break;
		}
	    }
	    // Non-field elements and column indexes outside 0 to 4 get empty text.
	    return "";
	}

	public void addListener(ILabelProviderListener listener) {
	}

	public void dispose() {
	}

	public boolean isLabelProperty(Object element, String property) {
	    return false;
	}

	public void removeListener(ILabelProviderListener listener) {
	}
    });
    viewer.setColumnProperties(columnName);
  }

  public TreeViewer getViewer() {
    return viewer;
  }

  /**
   * Sets the new input and restores the expanded tree paths.
   * 
   * @param input
   */
  public void updateViewer(Object input) {
    // Expanded paths are read before the input changes because setInput rebuilds the tree;
    // reapplying them reopens only paths whose elements match ones in the new input.
    TreePath[] expanded = viewer.getExpandedTreePaths();
    // A null input leaves the current input in place, and the saved expansion is still reapplied.
    if (input != null) {
	try {
	  viewer.setInput(input);
	} catch (Exception e) {
	  e.printStackTrace();
	}
    }
    if (expanded != null) {
	viewer.setExpandedTreePaths(expanded);
    }
  }
}
