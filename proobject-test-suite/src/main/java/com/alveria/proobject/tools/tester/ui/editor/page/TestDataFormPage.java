/*
 * Builds the page that edits a test data object. An overview section binds the name, description
 * and DTO fields to the model, and a data section shows the object's fields in a tree with add and
 * remove buttons for array entries. Selecting a tree row sets selectedField, and
 * refreshArrayButtons uses it to enable or disable the buttons. Only the value column can be
 * edited. The cell modifier checks edits to fields that give another field's array size, rejects
 * values smaller than the number of existing entries and reports problems in an error label.
 * setModel must be called before createFormContent, because building the page reads the model.
 */
package com.alveria.proobject.tools.tester.ui.editor.page;

import com.alveria.proobject.tools.tester.TestSuitePlugin;
import com.alveria.proobject.tools.tester.ui.editor.AbstractFormEditor;
import com.alveria.proobject.tools.tester.ui.editor.EditorMessages;
import com.alveria.proobject.tools.tester.ui.editor.composite.TestDataViewerComposite;
import com.alveria.proobject.tools.tester.ui.editor.model.TestDataFieldModel;
import com.alveria.proobject.tools.tester.ui.editor.model.TestDataModel;

import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.ColumnLayout;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

/**
 * <code>TestDataFormPage</code>
 * 
 */
public class TestDataFormPage extends AbstractFormPage {

    Text physicalName;
    Text logicalName;
    Text description;
    Text dtoName;

    private FormEditor editor;

    /**
     * The tree row last selected; null until the user selects one, which is why both array buttons
     * start disabled.
     */
    private TestDataFieldModel selectedField;

    private Button addButton;

    private Button removeButton;
    private TreeViewer dataViewer;

    private TestDataViewerComposite dataViewerComposite;

    /**
     * Typed copy of the model also passed to super.setModel, used to reach the root test data
     * object.
     */
    private TestDataModel model;

    /**
     * Shows the array-size validation message with an error icon; a valid edit clears its text and
     * image.
     */
    private CLabel dynamicArraySizeError;
    /**
     * <code>TestDataFormPage</code>
     * 
     * @param editor
     */
    public TestDataFormPage(AbstractFormEditor editor) {
        super(editor, "first", EditorMessages.getString("TestDataFormPage.label"));
        this.editor = editor;
    }

    public void setModel(TestDataModel model) {
        // Stored before the base call so the typed field is set whatever the base class does with
        // the model.
        this.model = model;
        super.setModel(model);
    }

    /**
     * createFormContent 
     * 
     * @param managedForm
     */
    protected void createFormContent(IManagedForm managedForm) {

        ScrolledForm form = managedForm.getForm();
        FormToolkit toolkit = managedForm.getToolkit();
        form.setText(EditorMessages.getString("TestDataFormPage.pageTitle"));

        ColumnLayout layout = new ColumnLayout();
        layout.topMargin = 0;
        layout.bottomMargin = 0;

        // A GridLayout body lets the top composite fill the editor area through FILL_BOTH below.
        form.getBody().setLayout(new GridLayout());
        Composite topComposite = toolkit.createComposite(form.getBody(), SWT.NONE);
        layout = new ColumnLayout();
        layout.maxNumColumns = 1;
        layout.minNumColumns = 1;
        layout.topMargin = 5;
        layout.bottomMargin = 5;
        layout.leftMargin = 5;
        layout.rightMargin = 5;
        layout.horizontalSpacing = 10;
        layout.verticalSpacing = 10;

        topComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
        topComposite.setLayout(new GridLayout());

        createOverviewSection(managedForm, topComposite);
        createTestDataSection(managedForm, topComposite);
        // Must follow createTestDataSection, which creates dataViewerComposite; this loads the
        // root data object into the tree.
        dataViewerComposite.updateViewer(model.getTestDataObject());

        form.reflow(true);
    }

    /**
     * @param managedForm
     * @param bottomComposite
     */
    private void createTestDataSection(IManagedForm managedForm, Composite bottomComposite) {

        Composite client =
            createSection(managedForm, bottomComposite, EditorMessages
                .getString("TestInputDataFormPage.dataSection.sectionLabel"), EditorMessages
                .getString("TestInputDataFormPage.dataSection.sectionDescription"), 1, true);

        // The error label takes the first cell of the two-column grid, and the empty Label fills
        // the second, so the viewer and buttons start on the next row.
        dynamicArraySizeError = new CLabel(client,SWT.NONE);
        new Label(client,SWT.NONE);

        GridLayout glayout = new GridLayout();
        GridData gData = new GridData(GridData.FILL_BOTH);
        // Two columns: the data tree on the left and the button strip on the right.
        glayout.numColumns = 2;
        glayout.marginRight = 10;
        client.setLayoutData(gData);
        client.setLayout(glayout);
        // The section around the client also fills the page, so the tree can grow with the editor.
        client.getParent().setLayoutData(new GridData(GridData.FILL_BOTH));

        // 데이터 그리드
        dataViewerComposite = new TestDataViewerComposite(client, SWT.NONE);
        glayout = new GridLayout();
        glayout.numColumns = 1;
        dataViewerComposite.setLayout(glayout);
        gData = new GridData(GridData.FILL_BOTH);
        dataViewerComposite.setLayoutData(gData);
        dataViewerComposite.work();
        // The viewer is fetched after work() so the composite has set it up first.
        dataViewer = dataViewerComposite.getViewer();

        Composite buttonComposite = new Composite(client, SWT.NONE);
        gData = new GridData(GridData.FILL_VERTICAL);
        buttonComposite.setLayoutData(gData);
        glayout = new GridLayout();
        glayout.numColumns = 1;
        buttonComposite.setLayout(glayout);

        addButton = new Button(buttonComposite, SWT.PUSH);
        addButton.setText(EditorMessages.getString("TestInputDataFormPage.dataSection.addButton"));
        gData = new GridData(GridData.FILL_HORIZONTAL);
        addButton.setLayoutData(gData);
        addButton.setEnabled(false);

        addButton.addSelectionListener(new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent e) {
            }

            public void widgetSelected(SelectionEvent e) {

                // Asks the selected field's parent object to add another array entry for that
                // field, then reloads the tree from the root and re-evaluates the buttons, because
                // the entry count has changed.
                selectedField.getParentDataObject().addDataFieldArray(selectedField);
                dataViewerComposite.updateViewer(model.getTestDataObject());
                refreshArrayButtons();
            }
        });

        removeButton = new Button(buttonComposite, SWT.PUSH);
        removeButton.setText(EditorMessages.getString("TestInputDataFormPage.dataSection.removeButton"));
        gData = new GridData(GridData.FILL_HORIZONTAL);
        removeButton.setLayoutData(gData);
        removeButton.setEnabled(false);

        removeButton.addSelectionListener(new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent e) {
            }

            public void widgetSelected(SelectionEvent e) {

                // Removes the selected entry from its parent object, then reloads and re-evaluates
                // the buttons in the same way as add.
                selectedField.getParentDataObject().removeDataFieldModel(selectedField);
                dataViewerComposite.updateViewer(model.getTestDataObject());
                refreshArrayButtons();
            }
        });

        registerExpandableButtons(buttonComposite, dataViewerComposite.getViewer(), gData);

        // One text editor per tree column; canModify below only lets the value column (index 4)
        // open one.
        CellEditor[] editor = new CellEditor[5];
        editor[0] = new TextCellEditor(dataViewer.getTree());
        editor[1] = new TextCellEditor(dataViewer.getTree());
        editor[2] = new TextCellEditor(dataViewer.getTree());
        editor[3] = new TextCellEditor(dataViewer.getTree());
        editor[4] = new TextCellEditor(dataViewer.getTree());

        dataViewer.addSelectionChangedListener(new ISelectionChangedListener() {
            // This will get the selected object in the tree
            public void selectionChanged(SelectionChangedEvent event) {
                try {

                    // A selection element that is not a TestDataFieldModel throws
                    // ClassCastException, which is caught here, so selectedField keeps its
                    // previous value.
                    StructuredSelection ssel = (StructuredSelection) event.getSelection();
                    selectedField = (TestDataFieldModel) ssel.getFirstElement();
                    refreshArrayButtons();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        dataViewer.setCellEditors(editor);
        dataViewer.setCellModifier(new ICellModifier() {

            // Editable only when the column is index 4, the element is a field model and the field
            // type is not "include".
            public boolean canModify(Object element, String property) {

                if (dataViewer.getColumnProperties()[4].equals(property)) {
                    if (element instanceof TestDataFieldModel) {
                        if ("include".equals(((TestDataFieldModel) element).getFieldType())) {
                            return false;
                        }
                        return true;
                    }
                } else {
                    return false;
                }
                return false;
            }

            public Object getValue(Object element, String property) {

                if (!(element instanceof TestDataFieldModel)) {
                    // Non-field rows and other columns get a placeholder object, since canModify
                    // keeps them from being edited anyway.
                    return new Object();
                }

                if (dataViewer.getColumnProperties()[4].equals(property)) {
                    return ((TestDataFieldModel) element).getValue();
                } else {
                    return new Object();
                }
            }

            public void modify(Object element, String property, Object value) {

                // The modifier receives the TreeItem, not the model, so the field is read from the
                // item's data.
                TreeItem item = (TreeItem) element;
                TestDataFieldModel field = (TestDataFieldModel) item.getData();
                boolean isArraySizeField= false;
                String fieldName=field.getLogicalName();
                List<TestDataFieldModel> listModelList=model.getTestDataObject().getDataFieldModelList();
                // Digits only: "12" passes, while "-1", "1.5" and "" do not, so negative,
                // fractional and empty sizes are treated as invalid.
                String regex = "[0-9]+";

                boolean isNumber = value.toString().matches(regex);

                // Searches the root object's field list for a field whose array name equals the
                // edited field's logical name; a match means the edited value is that array's
                // size. Only the first match is handled.
                for (int i = 0; i < listModelList.size(); i++) {
                    TestDataFieldModel fieldmodel = listModelList.get(i);
                    if (fieldmodel.getArray().equals(fieldName)) {
                        isArraySizeField=true;
                        if(isNumber){
                            int size=Integer.parseInt((String)value);
                            // A size below the existing entry count is rejected. For example, with
                            // 3 sibling entries, typing "2" resets the value to "3" and shows the
                            // error, while typing "5" is stored as is.
                            if(size<model.getTestDataObject().getSiblingCount(fieldmodel)){
                                field.modifyValue("INPUT_DATA_MODIFIED", 
                                        String.valueOf(model.getTestDataObject().
                                                        getSiblingCount(fieldmodel)));
                                dataViewer.refresh();                               
                                dynamicArraySizeError.setImage(TestSuitePlugin.getDefault().getImage("error"));
                                dynamicArraySizeError.setText("배열필드 "+fieldmodel.getLogicalName()+" 의 개수가 지정된 배열크기보다 많습니다.");
                                // Lays out the parent again so the label grows to fit the new
                                // message and icon.
                                dynamicArraySizeError.getParent().layout();
                            }
                            else{
                                field.modifyValue("INPUT_DATA_MODIFIED", value.toString());
                                dynamicArraySizeError.setImage(null);
                                dynamicArraySizeError.setText("");
                            }
                        }
                        else{
                            // A non-numeric size is replaced by the current entry count, and an
                            // error naming the edited field is shown.
                            field.modifyValue("INPUT_DATA_MODIFIED", String.valueOf(model.getTestDataObject().getSiblingCount(fieldmodel)));
                            dynamicArraySizeError.setImage(TestSuitePlugin.getDefault().getImage("error"));
                            dynamicArraySizeError.setText("필드 "+field.getLogicalName()+" 에 잘못된 값을 설정하였습니다.");
                            dynamicArraySizeError.getParent().layout();
                        }
                        break;
                    }
                }
                // An ordinary field takes any text unchecked, and any earlier array-size error is
                // cleared.
                if(isArraySizeField==false){
                    field.modifyValue("INPUT_DATA_MODIFIED", value.toString());
                    dynamicArraySizeError.setImage(null);
                    dynamicArraySizeError.setText("");
                }
                // Redraws the tree so reset or accepted values appear.
                dataViewer.refresh();
            }
        }

        );
    }

    private void refreshArrayButtons() {

        // Passes the current selection and root object to the inherited overload, which sets the
        // enabled state of both buttons.
        refreshArrayButtons(selectedField, model.getTestDataObject(), addButton, removeButton);
    }

    /**
     * @param managedForm
     * @param parent
     */
    private void createOverviewSection(IManagedForm managedForm, Composite parent) {

        String title = EditorMessages.getString("TestDataFormPage.overviewSection.sectionLabel");
        String desc = EditorMessages.getString("TestDataFormPage.overviewSection.sectionDescription");

        /*
         * Overview 섹션영역
         */
        Composite client = createSection(managedForm, parent, title, desc, 1, true);

        GridData gd;

        // Fills horizontally but does not take extra vertical space, leaving the height to the
        // data section.
        gd = new GridData(SWT.BEGINNING, SWT.TOP, true, false, 1, 1);
        client.setLayoutData(gd);
        FormToolkit toolkit = managedForm.getToolkit();

        /*
         * 테스트 입력 데이터 실제명
         */
        toolkit.createLabel(client, EditorMessages.getString("TestDataFormPage.overviewSection.physicalNameLabel"));
        // Unlike the test case page, the physical name here is editable and written back on each
        // change.
        physicalName = toolkit.createText(client, model.getPhysicalName());

        physicalName.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                model.setPhysicalName(physicalName.getText());
            }
        });

        gd = new GridData();
        gd.widthHint = 300;
        physicalName.setLayoutData(gd);

        /*
         * 테스트 입력 데이터 논리명
         */
        toolkit.createLabel(client, EditorMessages.getString("TestDataFormPage.overviewSection.logicalNameLabel"));
        logicalName = toolkit.createText(client, model.getLogicalName());

        gd = new GridData();
        gd.widthHint = 300;
        logicalName.setLayoutData(gd);
        logicalName.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                model.setLogicalName(logicalName.getText());
            }
        });

        /*
         * 테스트 입력 데이터 설명
         */
        toolkit.createLabel(client, EditorMessages.getString("TestDataFormPage.overviewSection.descriptionLabel"));
        description = toolkit.createText(client, model.getDescription());

        gd = new GridData();
        gd.widthHint = 300;
        description.setLayoutData(gd);
        description.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                model.setDescription(description.getText());
            }
        });

        /*
         * DTO 명
         */
        toolkit.createLabel(client, EditorMessages.getString("TestDataFormPage.overviewSection.dtoNameLabel"));
        dtoName = toolkit.createText(client, model.getDtoQualifiedName());

        gd = new GridData();
        gd.widthHint = 300;
        // Disabled and given no listener: the DTO name is shown for reference only and is never
        // written to the model.
        dtoName.setEnabled(false);
        dtoName.setLayoutData(gd);
    }
}
