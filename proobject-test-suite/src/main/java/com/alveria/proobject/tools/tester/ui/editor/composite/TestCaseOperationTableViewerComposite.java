/*
 * Lists the operations of a test suite or test case model in a single-column table, each row with
 * an icon chosen by operation type and a "name - function" or "name - method" label. setInput
 * binds a model, re-registers this composite as its listener and reselects the operation at the
 * remembered index. fireSelectionChanged updates that index, and modelChanged rebinds the table to
 * the current model. The index is a position, not an object, so after a reload the row at the same
 * place is selected.
 */
package com.alveria.proobject.tools.tester.ui.editor.composite;

import com.alveria.proobject.tools.tester.TestSuitePlugin;
import com.alveria.proobject.tools.tester.ui.editor.model.AbstractModel;
import com.alveria.proobject.tools.tester.ui.editor.model.TestCaseModel;
import com.alveria.proobject.tools.tester.ui.editor.model.TestOperationModel;
import com.alveria.proobject.tools.tester.ui.editor.model.TestSuiteModel;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

public class TestCaseOperationTableViewerComposite extends AbstractOperationViewerComposite {
    private TableViewer viewer;
    /**
     * Stays null until setInput, so createControl, which runs from the constructor, first binds
     * the viewer to null.
     */
    private AbstractModel model;

    private MasterContentProvider masterContentProvider;
    private MasterLabelProvider masterLabelProvider;
    /**
     * Position of the last selected operation in the model's list; it starts at 0, so the first
     * operation is selected on the first non-empty input.
     */
    private int lastSelectedOperationIndex = 0;

    class MasterContentProvider implements IStructuredContentProvider {
        public void dispose() {
        }

        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        }

        /**
         * getElements overriding
         */
        public Object[] getElements(Object obj) {
            // Both model kinds hand over their operation list as an array; any other input returns
            // null.
            if (obj instanceof TestSuiteModel) {
                return ((TestSuiteModel) obj).getOperation().toArray(new TestOperationModel[0]);
            } else if (obj instanceof TestCaseModel) {
                return ((TestCaseModel) obj).getOperation().toArray(new TestOperationModel[0]);
            }
            return null;
        }
    }

    class MasterLabelProvider extends LabelProvider implements ITableLabelProvider {
        /**
         * The table has one column, so columnIndex is ignored and only the operation type string
         * picks the icon; an unmatched type gets no image.
         */
        public Image getColumnImage(Object element, int columnIndex) {
            Image image = null;
            if (element instanceof TestOperationModel) {
                TestOperationModel testOperationModel = (TestOperationModel) element;
                testOperationModel.getStatus();
                if ("SVC_OPERATION".equals(testOperationModel.getOperationType())) {
                    // service Object image
                    image = TestSuitePlugin.getDefault().getImage("svc_object");
                } else if ("BIZ_OPERATION".equals(testOperationModel.getOperationType())) {
                    // biz Object image
                    image = TestSuitePlugin.getDefault().getImage("biz_object");
                } else if ("DATA_OPERATION".equals(testOperationModel.getOperationType())) {
                    // data Object image
                    image = TestSuitePlugin.getDefault().getImage("data_object");
                } else if ("DBIO_PERSIST".equals(testOperationModel.getOperationType())) {
                    // persist image
                    image = TestSuitePlugin.getDefault().getImage("persist");
                } else if ("DBIO_VIEW".equals(testOperationModel.getOperationType())) {
                    // view image
                    image = TestSuitePlugin.getDefault().getImage("view");
                } else if ("DBIO_EXECUTE".equals(testOperationModel.getOperationType())) {
                    // execute image
                    image = TestSuitePlugin.getDefault().getImage("execute");
                }
            }
            return image;
        }

        public String getColumnText(Object element, int columnIndex) {
            if (element instanceof TestOperationModel) {
                TestOperationModel testOperationModel = (TestOperationModel) element;
                // Service operations are labelled by function name and all others by method name;
                // for example, physical name "OrderSvc" with function "create" shows "OrderSvc -
                // create".
                if ("SVC_OPERATION".equals(testOperationModel.getOperationType())) {
                    // service operation
                    return testOperationModel.getPhysicalName() + " - " + testOperationModel.getFnName();
                } else {
                    return testOperationModel.getPhysicalName() + " - " + testOperationModel.getMethodName();
                }
            }
            return "unknown";
        }
    }

    /**
     * @param parent
     * @param style
     */
    public TestCaseOperationTableViewerComposite(Composite parent, int style) {
        super(parent, style);
        this.createControl();
    }

    /**
     * Runs from the constructor, so the table exists before any setInput; the fill-both data lets
     * this composite and the table take all the space the parent grid gives them.
     */
    public void createControl() {
        /** create layout */
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        this.setLayout(layout);
        GridData gd;
        gd = new GridData(GridData.FILL_BOTH);
        this.setLayoutData(gd);
        /** create controls */
        Table table = new Table(this, SWT.BORDER);
        gd = new GridData(GridData.FILL_BOTH);
        viewer = new TableViewer(table);
        table.setLayoutData(gd);
        this.masterContentProvider = new MasterContentProvider();
        this.masterLabelProvider = new MasterLabelProvider();
        viewer.setContentProvider(this.masterContentProvider);
        viewer.setLabelProvider(this.masterLabelProvider);
        viewer.setInput(this.model);
    }

    @Override
    public StructuredViewer getViewer() {
        return viewer;
    }

    /**
     * setInput
     * 
     * @param model
     */
    @Override
    public void setInput(AbstractModel model) {
        this.model = model;
        // The provider is created in createControl; while it is null the viewer is not touched,
        // and only the model and the listener are updated.
        if (this.masterContentProvider != null) {
            viewer.setInput(model);
            viewer.refresh();

            /** set last select operation */
            try {
                if (model != null) {
                    if (model instanceof TestSuiteModel) {
                        TestSuiteModel testSuiteModel = (TestSuiteModel) model;
                        // operation
                        if (testSuiteModel.getOperation() != null && testSuiteModel.getOperation().size() > 0) {
                            // Example: if index 2 was last selected and the reloaded list has 5
                            // operations, the third one is selected again; with only 2 operations,
                            // get throws IndexOutOfBoundsException, the catch below prints it, and
                            // no row is selected.
                            ISelection selection = new StructuredSelection(testSuiteModel.getOperation().get(lastSelectedOperationIndex));
                            this.viewer.setSelection(selection);
                        }
                    } else if (model instanceof TestCaseModel) {
                        TestCaseModel testCaseModel = (TestCaseModel) model;
                        // operation
                        if (testCaseModel.getOperation() != null && testCaseModel.getOperation().size() > 0) {
                            ISelection selection = new StructuredSelection(testCaseModel.getOperation().get(lastSelectedOperationIndex));
                            this.viewer.setSelection(selection);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Removing before adding keeps a single registration when the same model is set again.
        model.removeModelListenter(this);
        model.addModelListener(this);
    }

    /**
     * modelChanged
     * 
     * @param id
     * @param message
     */
    @Override
    public void modelChanged(String id, String message) {
        // Rebinding the input makes the viewer fetch elements from the content provider again, so
        // added or removed operations appear.
        viewer.setInput(this.model);
    }

    /**
     * fireSelectionChanged
     * 
     * @param operation
     */
    @Override
    public void fireSelectionChanged(TestOperationModel operation) {
        // Only an operation found in the current model's list moves the index; one not in it
        // (indexOf gives -1) keeps the previous index, and so does a null model.
        if (this.model != null) {
            if (this.model instanceof TestSuiteModel) {
                // test suite
                TestSuiteModel testSuiteModel = (TestSuiteModel) model;
                if (testSuiteModel.getOperation() != null) {
                    int index = testSuiteModel.getOperation().indexOf(operation);
                    if (index != -1) {
                        this.lastSelectedOperationIndex = index;
                    }
                }
            } else if (this.model instanceof TestCaseModel) {
                // test case
                TestCaseModel testcaseModel = (TestCaseModel) this.model;
                if (testcaseModel.getOperation() != null) {
                    int index = testcaseModel.getOperation().indexOf(operation);
                    if (index != -1) {
                        this.lastSelectedOperationIndex = index;
                    }
                }
            }
        }
    }
}
