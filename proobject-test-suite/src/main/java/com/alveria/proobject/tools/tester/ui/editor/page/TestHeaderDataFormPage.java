/*
 * Shows the input header data of a test case's first operation as an editable tree in an Eclipse
 * form page, with add and remove buttons for array fields. setModel picks the operation from the
 * model. Once createFormContent has built the widgets and set the created flag, setModel calls
 * updateDetail, which loads the operation's data objects into the viewer. Selecting a row in the
 * tree stores the chosen field in selectedField; the add and remove handlers change that field's
 * parent data object and then reload the viewer from the input header. Edits in the tree's second
 * column are written back to the field through a cell modifier.
 */
package com.alveria.proobject.tools.tester.ui.editor.page;

import com.renmeno.proobject.model.TestOperationType;
import com.alveria.proobject.tools.tester.TestSuitePlugin;
import com.alveria.proobject.tools.tester.ui.editor.AbstractFormEditor;
import com.alveria.proobject.tools.tester.ui.editor.EditorMessages;
import com.alveria.proobject.tools.tester.ui.editor.composite.AbstractOperationViewerComposite;
import com.alveria.proobject.tools.tester.ui.editor.composite.TestHeaderDataViewerComposite;
import com.alveria.proobject.tools.tester.ui.editor.model.AbstractTestRootModel;
import com.alveria.proobject.tools.tester.ui.editor.model.TestCaseModel;
import com.alveria.proobject.tools.tester.ui.editor.model.TestDataFieldModel;
import com.alveria.proobject.tools.tester.ui.editor.model.TestDataObjectModel;
import com.alveria.proobject.tools.tester.ui.editor.model.TestOperationModel;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.ColumnLayout;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

public class TestHeaderDataFormPage extends AbstractFormPage {

    /**
     * Only read in setModel, where the model is passed to it when it is not null.
     */
    private AbstractOperationViewerComposite operationViewerComposite;
    /**
     * Operation whose data is shown; setModel sets it to the test case's first operation, and
     * every button and selection handler reads its input header.
     */
    private TestOperationModel               selectedOperation;
    /**
     * Set at the end of createFormContent; until then setModel skips updateDetail, because the
     * section and viewer arrays hold no widgets yet.
     */
    private boolean                          created;

    /**
     * Field chosen in the tree; null when the selection is empty or not a field, and the target of
     * the add and remove buttons.
     */
    private TestDataFieldModel     selectedField;

    private Button           addButton;
    private Button           removeButton;

    /**
     * Fixes the number of data sections and viewers at one, so every loop over the arrays below
     * runs only for index 0.
     */
    private final int COUNT=1;

    private Composite[]                    dataSection           = new Composite[COUNT];
    private TestHeaderDataViewerComposite []    dataViewerComposite   = new TestHeaderDataViewerComposite[COUNT];

    /**
     * Passed on to the viewer composite when it is built; stays null with the first two
     * constructors.
     */
    TestOperationType testCase = null;

    /**
     * Unlike the other two constructors, leaves the input field untouched.
     */
    public TestHeaderDataFormPage(AbstractFormEditor editor, String id, String title)
    {
        super(editor, id, title);
    }

    public TestHeaderDataFormPage(AbstractFormEditor editor)
    {
        // Registers under the page id "third" and copies the editor's input.
        super(editor, "third", EditorMessages.getString("TestHeaderDataFormPage.label")); //$NON-NLS-1$ //$NON-NLS-2$
        this.input = editor.getEditorInput();
    }

    public TestHeaderDataFormPage(AbstractFormEditor editor, TestOperationType testCase)
    {
        super(editor, "third", EditorMessages.getString("TestHeaderDataFormPage.label")); //$NON-NLS-1$ //$NON-NLS-2$
        this.input = editor.getEditorInput();
        this.testCase = testCase;
    }

    @Override
	public void setModel(AbstractTestRootModel model) {
        super.setModel(model);
        if (this.operationViewerComposite != null) {
            this.operationViewerComposite.setInput(model);
        }
        // Casts to TestCaseModel and takes index 0, so the model must be a test case with at least
        // one operation, otherwise this line throws.
        this.selectedOperation = ((TestCaseModel)model).getOperation().get(0);
        // Before the page content exists there is nothing to update; createFormContent calls
        // updateDetail itself once the widgets are built.
        if (this.created) {
            this.updateDetail();
        }
    }

    @Override
	protected void createFormContent(IManagedForm managedForm) {
        // Any failure while building the page is only printed, leaving created false so later
        // setModel calls skip updateDetail.
        try {
            ScrolledForm form = managedForm.getForm();
            FormToolkit toolkit = managedForm.getToolkit();
            form.setText(EditorMessages.getString("TestHeaderDataFormPage.label")); //$NON-NLS-1$
            form.setBackgroundImage(TestSuitePlugin.getDefault()
                    .getImage("formBg")); //$NON-NLS-1$

            GridLayout glayout = new GridLayout();
            glayout.marginTop = 0;
            glayout.marginBottom = 5;
            glayout.marginLeft = 5;
            glayout.marginRight = 5;
            glayout.horizontalSpacing = 10;
            glayout.verticalSpacing = 10;
            form.getBody().setLayout(glayout);

            Composite composite = toolkit.createComposite(form.getBody());
            composite.setLayoutData(new GridData(GridData.FILL_BOTH));

            composite.setLayout(new GridLayout());

            // The section must exist before updateDetail runs, since updateDetail indexes
            // dataSection and dataViewerComposite directly.
            this.createDataDetailSection(managedForm, composite);
            this.updateDetail();
            form.reflow(true);
            this.created = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createDataDetailSection(IManagedForm managedForm, Composite parent) {
        ColumnLayout cLayout = new ColumnLayout();
        cLayout.bottomMargin = 0;
        cLayout.topMargin = 0;
        cLayout.maxNumColumns = 1;
        cLayout.minNumColumns = 1;

        // The data section goes into this composite, which fills the space of the parent.
        Composite rightComposite = managedForm.getToolkit().createComposite(parent);
        rightComposite.setLayout(new GridLayout());
        rightComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

        this.createDataSection(0, rightComposite, managedForm);
    }


    private void createDataSection(final int index, Composite parent, IManagedForm managedForm) {
        try {
            GridLayout glayout = null;
            GridData gData = null;

            if (this.dataViewerComposite == null) {
                this.dataViewerComposite = new TestHeaderDataViewerComposite[COUNT];
            }

            // Section with two grid columns: the tree viewer on the left and a button column on
            // the right.
            this.dataSection[index] = this.createSection(managedForm, parent, EditorMessages.getString("TestHeaderDataFormPage.dataSection.sectionLabel"), EditorMessages.getString("TestHeaderDataFormPage.dataSection.sectionDescription"), 1, true); //$NON-NLS-1$ //$NON-NLS-2$
            glayout = new GridLayout();
            gData = new GridData(GridData.FILL_BOTH);
            glayout.numColumns = 2;
            glayout.marginRight = 10;
            this.dataSection[index].getParent().setLayoutData(new GridData(GridData.FILL_BOTH));
            this.dataSection[index].setLayoutData(gData);
            this.dataSection[index].setLayout(glayout);

            this.dataViewerComposite[index] = new TestHeaderDataViewerComposite(this.dataSection[index], SWT.NONE, testCase);
            glayout = new GridLayout();
            glayout.numColumns = 1;
            this.dataViewerComposite[index].setLayout(glayout);
            gData = new GridData(GridData.FILL_BOTH);
            this.dataViewerComposite[index].setLayoutData(gData);
            // work() runs before getViewer, and the cell editors and first selection listener are
            // attached to the viewer it then returns.
            this.dataViewerComposite[index].work();
            TreeViewer dataViewer = this.dataViewerComposite[index].getViewer();
            this.createViewer_PO(dataViewer,index);
            
            Composite buttonComposite = new Composite(this.dataSection[index], SWT.NONE);
            gData = new GridData(GridData.FILL_VERTICAL);
            buttonComposite.setLayoutData(gData);
            glayout = new GridLayout();
            glayout.numColumns = 1;
            buttonComposite.setLayout(glayout);
            // Buttons are created only once; both start disabled and refreshArrayButtons decides
            // when they become usable for the selected field.
            if (addButton == null) addButton = new Button(buttonComposite, SWT.PUSH);
            addButton.setText(EditorMessages.getString("TestInputDataFormPage.dataSection.addButton")); //$NON-NLS-1$
            gData = new GridData(GridData.FILL_HORIZONTAL);
            addButton.setLayoutData(gData);
            addButton.setEnabled(false);
            addButton.addSelectionListener(new SelectionListener(){
                @Override
                public void widgetDefaultSelected(SelectionEvent e) {
                }
                @Override
                public void widgetSelected(SelectionEvent e) {
                    // Adds an array entry for the selected field to its parent data object,
                    // reloads the viewer from the input header and recomputes both buttons for the
                    // same field.
                    TestHeaderDataFormPage.this.selectedField.getParentDataObject().addDataFieldArray(TestHeaderDataFormPage.this.selectedField);
                    TestHeaderDataFormPage.this.dataViewerComposite[index].updateViewer(TestHeaderDataFormPage.this.selectedOperation.getInputPfmHeader());
                    refreshArrayButtons(TestHeaderDataFormPage.this.selectedField, TestHeaderDataFormPage.this.selectedOperation.getInputPfmHeader(), addButton, removeButton);
                }
            });

            if (removeButton == null) removeButton = new Button(buttonComposite, SWT.PUSH);
            removeButton.setText(EditorMessages.getString("TestInputDataFormPage.dataSection.removeButton")); //$NON-NLS-1$
            gData = new GridData(GridData.FILL_HORIZONTAL);
            removeButton.setLayoutData(gData);
            removeButton.setEnabled(false);
            removeButton.addSelectionListener(new SelectionListener(){
                @Override
                public void widgetDefaultSelected(SelectionEvent e) {
                }
                @Override
                public void widgetSelected(SelectionEvent e) {
                    // Removes the selected field from its parent data object; selectedField still
                    // refers to the removed field when the buttons are refreshed.
                    TestHeaderDataFormPage.this.selectedField.getParentDataObject().removeDataFieldModel(TestHeaderDataFormPage.this.selectedField);
                    TestHeaderDataFormPage.this.dataViewerComposite[index].updateViewer(TestHeaderDataFormPage.this.selectedOperation.getInputPfmHeader());
                    refreshArrayButtons(TestHeaderDataFormPage.this.selectedField, TestHeaderDataFormPage.this.selectedOperation.getInputPfmHeader(), addButton, removeButton);
                }
            });
            
            // Adds the viewer's expand and collapse controls into the same button column below add
            // and remove.
            this.registerExpandableButtons(buttonComposite, this.dataViewerComposite[index].getViewer(), gData);
            
            dataViewer.addSelectionChangedListener(new ISelectionChangedListener(){
                @Override
                public void selectionChanged(SelectionChangedEvent event) {
                    try{
                        StructuredSelection ssel = (StructuredSelection)event.getSelection();
                        // An empty selection, or a selected element that is not a field, sets the
                        // field to null and turns the add button off.
                        Object element = ssel.getFirstElement();
                        TestHeaderDataFormPage.this.selectedField = element instanceof TestDataFieldModel ? (TestDataFieldModel)element : null;
                        if (TestHeaderDataFormPage.this.selectedField == null) addButton.setEnabled(false);
                        // refreshArrayButtons is called for a null field too, after the add button
                        // has already been turned off.
                        refreshArrayButtons(TestHeaderDataFormPage.this.selectedField, TestHeaderDataFormPage.this.selectedOperation.getInputPfmHeader(), addButton, removeButton);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    /**
     * Makes the second column of the tree editable and keeps selectedField in step with the
     * selection; the listener added here is attached before the one in createDataSection.
     */
    private void createViewer_PO(final TreeViewer dataViewer, final int index){
        CellEditor[] editor = new CellEditor[2];
        editor[0] = new TextCellEditor(dataViewer.getTree());
        editor[1] = new TextCellEditor(dataViewer.getTree());
        dataViewer.addSelectionChangedListener(new ISelectionChangedListener(){
            @Override
            public void selectionChanged(SelectionChangedEvent event) {
                System.out.println("[TestHeaderDataFormPage] selectionChanged");
                try{
                    StructuredSelection ssel = (StructuredSelection)event.getSelection();
                    // A selected element that is not a field throws a ClassCastException here,
                    // which is printed; the listener in createDataSection then sets the field from
                    // the same selection.
                    TestHeaderDataFormPage.this.selectedField = (TestDataFieldModel)ssel.getFirstElement();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
        // Two text editors, one per column; canModify lets only the second one open.
        dataViewer.setCellEditors(editor);
        dataViewer.setCellModifier(new ICellModifier(){
            @Override
            public boolean canModify(Object element, String property) {
                if(dataViewer.getColumnProperties()[1].equals(property)){
                    return true;
                }
                return false;
            }
            @Override
            public Object getValue(Object element, String property) {
                // Non-field rows and other columns get a fresh placeholder object instead of a
                // value.
                if(!(element instanceof TestDataFieldModel)){
                    return new Object();
                }
                if(dataViewer.getColumnProperties()[1].equals(property)){
                    return ((TestDataFieldModel)element).getValueOfField();
                }
                return new Object();
            }
            @Override
            public void modify(Object element, String property, Object value) {
                // JFace passes the tree item here, not the model element, so the field is read
                // from the item's data.
                TreeItem item = (TreeItem)element;
                TestDataFieldModel field = (TestDataFieldModel)item.getData();
                if(dataViewer.getColumnProperties()[1].equals(property)){
                	// The same tag string and the new text go to both setters; the whole viewer is
                	// refreshed afterwards, even when the property was not the value column.
                	field.modifyValueOfField("PO_HEADER_VALUE_MODIFIED",value.toString());
                	field.modifyValue("PO_HEADER_VALUE_MODIFIED", value.toString());
                }
                dataViewer.refresh();
            }
        });
    }

    protected void updateDetail() {
        try {

            if (this.selectedOperation != null) {
                // enable the data sections only for an operation of this model.
                if (this.getModel() != null && this.getModel().equals(this.selectedOperation.getParent())) {
                    for (int i = 0; i < this.dataViewerComposite.length; i++) {
                        this.dataSection[i].setEnabled(true);
                        this.dataViewerComposite[i].setEnabled(true);
                    }

                } else {
                    for (int i = 0; i < this.dataViewerComposite.length; i++) {
                        this.dataSection[i].setEnabled(false);
                        this.dataViewerComposite[i].setEnabled(false);
                    }

                }

                // set the expected data section.
                if (this.selectedOperation.getExpectedDataObject() != null) {
                    for (int i = 0; i < this.dataViewerComposite.length; i++) {
                        if (this.selectedOperation.getExpectedDataObject().size() > i) {
                            this.dataSection[i].setVisible(true);
                            TestDataObjectModel testDataObject = (TestDataObjectModel)this.selectedOperation.getExpectedDataObject().get(i);
                            this.dataViewerComposite[i].updateViewer(testDataObject);
                        } else {
                            this.dataSection[i].setVisible(false);
                        }
                    }
                }
                
                // set the input header data section.
                if (this.selectedOperation.getInputPfmHeader() != null) {
                    this.dataSection[0].setVisible(true);
                    TestDataObjectModel testDataObject = this.selectedOperation.getInputPfmHeader();
                    this.dataViewerComposite[0].updateViewer(testDataObject);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
