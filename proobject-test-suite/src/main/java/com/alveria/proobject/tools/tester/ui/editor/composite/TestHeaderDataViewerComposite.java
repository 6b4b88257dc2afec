/*
 * Shows the header fields of a test operation in a two-column tree of name and value, with the
 * same "include" expansion as the test data viewer. When a field has no stored value, the value
 * column derives one from the test case given to the constructor. Each time that column is
 * rendered, the shown value is passed to the field's modifyValue, tagged as a PO header or a
 * system header change. Each repaint or refresh therefore repeats that call. Call work before
 * getViewer or updateViewer use the viewer.
 */
package com.alveria.proobject.tools.tester.ui.editor.composite;

import com.renmeno.proobject.model.TestOperationType;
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

public class TestHeaderDataViewerComposite extends HeaderViewerComposite {
  private TreeViewer viewer = null;
  /**
   * May be null; then no value is derived and modifyValue is never called.
   */
  TestOperationType testCase = null;

  public TestHeaderDataViewerComposite(Composite parent, int style, TestOperationType testCase) {
    super(parent, style);
    this.testCase = testCase;
  }

  /**
   * Creates the header tree viewer with its columns and providers.
   */
  public void work() {
    this.viewer = new TreeViewer(this, SWT.BORDER | SWT.FULL_SELECTION);
    Tree tree = viewer.getTree();
    tree.setHeaderVisible(true);
    tree.setLinesVisible(true);
    GridData gData = null;
    gData = new GridData(GridData.FILL_BOTH);
    tree.setLayoutData(gData);

    /** column name */
    String[] columnName = new String[2];
    /** column */
    TreeColumn column[] = new TreeColumn[2];

    /** field name */
    columnName[0] = "필드명";
    column[0] = new TreeColumn(tree, SWT.LEFT);
    column[0].setWidth(200);
    column[0].setText(columnName[0]);
    /** value */
    columnName[1] = "값";
    column[1] = new TreeColumn(tree, SWT.LEFT);
    column[1].setWidth(400);
    column[1].setText(columnName[1]);

    /** content provider */
    viewer.setContentProvider(new ITreeContentProvider() {
      public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

      }

      public void dispose() {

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

      public Object getParent(Object element) {
        return null;
      }

      // A test data object supplies its field list as the roots; any other input becomes a single
      // root row.
      public Object[] getElements(Object inputElement) {
        if (inputElement instanceof TestDataObjectModel) {
          TestDataObjectModel element = (TestDataObjectModel) inputElement;
          return element.getDataFieldModelList().toArray(new TestDataFieldModel[0]);
        }
        return new Object[] { inputElement };
      }

      // "include" fields expand into their included fields; hasChildren repeats this test and must
      // agree with it.
      public Object[] getChildren(Object parentElement) {
        if (parentElement instanceof TestDataFieldModel) {
          TestDataFieldModel field = (TestDataFieldModel) parentElement;
          if ("include".equals(field.getFieldType())) {
            return field.getIncludeFields();
          }
        }
        return null;
      }
    });

    /** label provider */
    viewer.setLabelProvider(new ITableLabelProvider() {
      public void removeListener(ILabelProviderListener listener) {

      }

      public boolean isLabelProperty(Object element, String property) {
        return false;
      }

      public void dispose() {

      }

      public void addListener(ILabelProviderListener listener) {

      }

      public String getColumnText(Object element, int columnIndex) {
        if (element instanceof TestDataFieldModel) {
          TestDataFieldModel field = (TestDataFieldModel) element;

          switch (columnIndex) {
            case 0:
              // This column shows the physical name, which is also the key for deriving a value
              // and for the header lookups below.
              return field.getPhysicalName();
            case 1:
              String value = "";
              
              // A non-empty stored value wins; only an empty or null one is replaced by a derived
              // value.
              if( field.getValue() != null && field.getValue().length() > 0 ) {
                value = field.getValue();
              } else {
                if( testCase != null) {
                  // Example: a field named "targetSvcName" with no value shows the test case's
                  // target physical name, "targetFnName" shows "service", and a field with none of
                  // the three suffixes stays empty.
                  if(field.getPhysicalName().endsWith("AppName")) {
                    value = testCase.getTargetAppName();
                  } else if(field.getPhysicalName().endsWith("SvcName")) {
                    value = testCase.getTargetPhysicalName();
                  } else if(field.getPhysicalName().endsWith("FnName")) {
                    value = "service";
                  } else {
                  value = "";
                  }
                } else {
                  value = "";
                }
              }
              
              if (testCase != null) {
                // The PO header check comes first, so a name found in both headers is tagged only
                // as a PO header change; a name in neither is shown but not passed to modifyValue.
                if(testCase.getPoHeader().contains(field.getPhysicalName())) {
                  field.modifyValue("PO_HEADER_VALUE_MODIFIED", value.toString());
                } else if( testCase.getSystemHeader().contains(field.getPhysicalName())) {
                  field.modifyValue("SYSTEM_HEADER_VALUE_MODIFIED", value.toString());
                }
              }
              
              return value;
              
          }
        }

        // Other columns and non-field elements get empty text.
        return "";
      }

      public Image getColumnImage(Object element, int columnIndex) {
        return null;
      }
    });
    viewer.setColumnProperties(columnName);
  }

  public TreeViewer getViewer() {
    return viewer;
  }

  public void updateViewer(Object input) {
    // Expansion is captured before setInput and reapplied after it, so open branches stay open
    // wherever the new input still holds matching elements.
    TreePath[] expanded = viewer.getExpandedTreePaths();
    if(input != null) {
      try {
        viewer.setInput(input);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if(expanded != null) {
      viewer.setExpandedTreePaths(expanded);
    }
  }
}
