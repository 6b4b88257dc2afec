/*
 * Shows and edits the details of one test operation in a form page of the test editor. It shows
 * the operation's type, qualified name and logical name. After those it shows either a read-only
 * job parameter field, when the test case's object type is "JobObject", or editable input/output
 * DTO, description, expected-exception and system context data source fields. setModel picks the
 * test case's first operation and createFormContent builds the widgets; the widgets are filled
 * through updateDetail, and the listeners write each user edit straight into the shared
 * selectedOperation. Choosing a new input or output DTO rebuilds that operation's test data and
 * refreshes the editor's input, expected and output pages, which are looked up by page id.
 */
package com.alveria.proobject.tools.tester.ui.editor.page;

import com.renmeno.proobject.commonbo.act.dbio.ent.ResourceNodeVO;
import com.renmeno.proobject.model.TestOperationType;
import com.alveria.proobject.studio.probuilder.team.ResourceTransformUtil;
import com.alveria.proobject.studio.promapper.ui.view.quickmapping.DTOSearchDialog;
import com.alveria.proobject.tools.tester.TestSuitePlugin;
import com.alveria.proobject.tools.tester.ui.editor.AbstractFormEditor;
import com.alveria.proobject.tools.tester.ui.editor.EditorMessages;
import com.alveria.proobject.tools.tester.ui.editor.composite.AbstractOperationViewerComposite;
import com.alveria.proobject.tools.tester.ui.editor.composite.OperationViewerCompositeFactory;
import com.alveria.proobject.tools.tester.ui.editor.model.AbstractTestRootModel;
import com.alveria.proobject.tools.tester.ui.editor.model.TestCaseModel;
import com.alveria.proobject.tools.tester.ui.editor.model.TestDataObjectInformation;
import com.alveria.proobject.tools.tester.ui.editor.model.TestOperationModel;
import com.alveria.proobject.tools.tester.util.TestSuiteUtils;

import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.IFormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Form page registered under the page id "second"; selectedOperation and model come from the base
 * class, which this class feeds through the updateDetailInternal, clearAllDetailFields and
 * enable/disable overrides.
 */
public class TestOperationFormPage extends AbstractOperationDetailFormPage {

    private StructuredViewer viewer;
    private Text operationType;
    private Text moduleName;
    private Text logicalName;
    private Text fnName;
    private Combo methodName;
    private Text inDtoName;
    private Text jobParameter;
    private Text outDtoName;
    private Button assertException;
    private Button allowParentException;
    private Text exceptionType;
    private Text exceptionMessage;
    private Composite detailSection;
    private Text description;
    /**
     * Last text each ModifyListener pushed into the model, compared against the widget text so an
     * unchanged value is not written again; both start empty.
     */
    private String previousDescription = "";
    private String previousSystemContextDataSource = "";
    private AbstractOperationViewerComposite operationViewerComposite;
    private boolean multiSelectEnabled = false;
    private AbstractTestRootModel parentModel;
    /**
     * Set only at the end of createFormContent, so setModel knows whether the widgets exist yet.
     */
    private boolean created;
	/**
	 * Null, or any object type other than "JobObject", selects the full DTO and exception layout;
	 * "JobObject" selects the job parameter layout. The same test is repeated wherever widgets are
	 * touched.
	 */
	private TestOperationType testCase; 
	/**
	 * Kept so DtoChangeListener can look up sibling pages by id with findPage.
	 */
	private AbstractFormEditor editor;
	private Text systemContextDataSource;
	
    /**
     * The test case's object type decides which set of widgets the detail section gets.
     */
    public TestOperationFormPage(AbstractFormEditor editor, TestOperationType testCase) {
        super(editor, "second", EditorMessages.getString("TestOperationFormPage.label"));
        this.testCase = testCase;
        this.editor = editor;
    }

    /**
     * testCase stays null here, so this page always builds the non-job layout.
     */
    public TestOperationFormPage(AbstractFormEditor editor) {
        super(editor, "second", EditorMessages.getString("TestOperationFormPage.label"));
        this.editor = editor;
    }

    /**
     * Replaces the page model, points the viewer composite at it when one exists, and reselects
     * the first operation of the case.
     */
    public void setModel(AbstractTestRootModel model) {
        super.setModel(model);
        this.parentModel = model;
        this.multiSelectEnabled = false;
        if (this.operationViewerComposite != null)
            this.operationViewerComposite.setInput(model);
        // The model must be a TestCaseModel with at least one operation; otherwise the cast or
        // get(0) fails.
        this.selectedOperation = ((TestCaseModel) model).getOperation().get(0);
        // Before createFormContent runs, the widgets do not exist yet, and createFormContent calls
        // updateDetail itself, so the refresh is skipped here.
        if (this.created == true) {
            updateDetail();
        }

    }

    @Override
    protected void createFormContent(IManagedForm managedForm) {
        ScrolledForm form = managedForm.getForm();
        FormToolkit toolkit = managedForm.getToolkit();
        form.setText(EditorMessages.getString("TestOperationFormPage.pageTitle"));
        form.setBackgroundImage(TestSuitePlugin.getDefault().getImage("formBg"));

        GridLayout layout = new GridLayout();
        layout.marginTop = 0;
        layout.marginBottom = 5;
        layout.marginLeft = 5;
        layout.marginRight = 5;
        layout.horizontalSpacing = 10;
        layout.verticalSpacing = 10;
        form.getBody().setLayout(layout);

        // The sash reuses the body's context menu so right-clicking inside it behaves like the
        // rest of the form.
        SashForm sashForm = new SashForm(form.getBody(), SWT.VERTICAL);
        toolkit.adapt(sashForm, false, false);
        sashForm.setMenu(form.getBody().getMenu());
        sashForm.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));
        sashForm.setLayout(new GridLayout(1, false));

        // Widgets must exist before updateDetail writes into them; created is set last, so a
        // setModel arriving during construction does not refresh half-built widgets.
        createOperationDetailSection(managedForm, sashForm);
        updateDetail();
        form.reflow(true);
        this.created = true;
    }

    private SelectionListener methodSelectionListener = new SelectionListener() {

        @Override
        public void widgetDefaultSelected(SelectionEvent e) {

        }

        @Override
        public void widgetSelected(SelectionEvent e) {
            TestOperationFormPage.this.selectedOperation.modifyMethodName(methodName.getText());
        }
    };
    
    /**
     * Writes the description text into the selected operation.
     */
    private ModifyListener descriptionSelectionListener = new ModifyListener() {
        
        @Override
        public void modifyText(ModifyEvent e) {
            // SWT fires ModifyEvent for setText as well as typing, so programmatic fills also
            // arrive here; the comparison skips only text equal to what this listener last pushed.
            if(!description.getText().equals(previousDescription)) {
                TestOperationFormPage.this.selectedOperation.modifyDescription(description.getText());
                // Remembers the pushed value, falling back to empty so the next equals comparison
                // has a non-null reference.
                previousDescription = (description.getText() == null) ? "" : 
                    description.getText();
            }
        }
    };
   
    /**
     * Same guarded pattern as the description listener, but the text is stored as the operation's
     * session name.
     */
    private ModifyListener systemContextDataSourceListener = new ModifyListener() {
    	
        @Override
        public void modifyText(ModifyEvent e) {
            if(!systemContextDataSource.getText().equals(previousSystemContextDataSource)) {
                TestOperationFormPage.this.selectedOperation.modifySessionName(systemContextDataSource.getText());
                previousSystemContextDataSource = (systemContextDataSource.getText() == null) ? "" : 
                    systemContextDataSource.getText();
            }
        }
    };
    
    /**
     * Stores the assert-exception checkbox state and enables or disables the three dependent
     * exception fields to match.
     */
    private SelectionListener assertExceptionSelectionListener = new SelectionListener() {

        @Override
        public void widgetDefaultSelected(SelectionEvent e) {

        }

        @Override
        public void widgetSelected(SelectionEvent e) {
            TestOperationFormPage.this.selectedOperation.modifyAssertExceptionEnabled(assertException
                .getSelection());
            // Reads the flag back from the model rather than the checkbox, so the enablement
            // follows what the model accepted; updateDetailInternal applies the same rule.
            if (TestOperationFormPage.this.selectedOperation.isAssertException()) {
                allowParentException.setEnabled(true);
                exceptionType.setEnabled(true);
                exceptionMessage.setEnabled(true);
            } else {
                allowParentException.setEnabled(false);
                exceptionType.setEnabled(false);
                exceptionMessage.setEnabled(false);
            }
        }
    };

    /**
     * Stores whether a parent exception type is accepted.
     */
    private SelectionListener allowParentExceptionSelectionListener = new SelectionListener() {

        @Override
        public void widgetDefaultSelected(SelectionEvent e) {

        }

        @Override
        public void widgetSelected(SelectionEvent e) {
            TestOperationFormPage.this.selectedOperation.modifyAllowParentException(allowParentException
                .getSelection());
        }
    };

    /**
     * Unlike the description listener there is no previous-value guard, so every keystroke and
     * every programmatic setText writes the full text into the model.
     */
    private ModifyListener exceptionTypeSelectionListener = new ModifyListener() {
        @Override
        public void modifyText(ModifyEvent e) {
            TestOperationFormPage.this.selectedOperation.modifyExceptionType(exceptionType.getText());
        }
    };

    /**
     * Same unguarded write-through as the exception type listener, for the expected exception
     * message.
     */
    private ModifyListener exceptionMessageSelectionListener = new ModifyListener() {
        @Override
        public void modifyText(ModifyEvent e) {
            TestOperationFormPage.this.selectedOperation.modifyExceptionMessage(exceptionMessage.getText());
        }
    };

    /**
     * Handles a "change DTO" button: lets the user pick a DTO and rebinds either the operation's
     * input side or its output side, depending on isInput.
     */
    class DtoChangeListener implements SelectionListener {

        /**
         * Text field that displays the chosen DTO's qualified name.
         */
        Text item;
        /**
         * True for the input DTO button, false for the output DTO button.
         */
        boolean isInput;

        public DtoChangeListener(Text dtoName, boolean isInput) {
            this.item = dtoName;
            this.isInput = isInput;
        }

        /**
         * Most recent DTO chosen through this listener.
         */
        private ResourceNodeVO dtoResource;

        public void widgetSelected(SelectionEvent e) {
            // The search is scoped to the project of the edited file, so the editor input must be
            // a FileEditorInput.
            DTOSearchDialog dialog = new DTOSearchDialog(Display.getDefault().getActiveShell(), ((FileEditorInput) TestOperationFormPage.this.getEditorInput()).getFile().getProject(), false);
            if (dialog.open() == Window.OK) {
                // Confirming the dialog with nothing chosen leaves the field and the model
                // unchanged.
                if (dialog.getFirstResult() == null) {
                    return; // 아무것도 하지 않음
                }
                this.dtoResource = dialog.getFirstResult();
                item.setText(ResourceTransformUtil.getQualifiedName(this.dtoResource));
                // Only slot 0 of the input DTO is overwritten: physical name, logical name and
                // resource path.
                if (isInput) { // input dto  
            		selectedOperation.setInDtoPhysicalName(0, this.dtoResource.getPhysicalName());
            		selectedOperation.setInDtoLogicalname(0, this.dtoResource.getLogicalName());
            		selectedOperation.setInDtoResourcePath(0,this.dtoResource.getResourcePath());
            		
            		// test input data 업데이트
            		selectedOperation.getInputDataObject().clear();
            		// The old input data list is emptied before the structure is reloaded, so what
            		// loadInputStrcuture builds reflects only the new DTO.
            		selectedOperation.loadInputStrcuture();
            		
            		selectedOperation.modifyInputData(0,this.dtoResource.getPhysicalName(),this.dtoResource.getResourcePath());
            		
            		// The page with id "fourth" must be a TestInputDataFormPage; a missing page or
            		// a different type makes this line fail.
            		IFormPage testInputDataFormPage = editor.findPage("fourth");
            		((TestInputDataFormPage)testInputDataFormPage).updateDetail();
					
                } else { // output dto 
					// Output side: slot 0 is rebound the same way as the input side, then the
					// output data structure is rebuilt.
					selectedOperation.setOutDtoPhysicalName(0, this.dtoResource.getPhysicalName());
					selectedOperation.setOutDtoLogicalname(0, this.dtoResource.getLogicalName());
            		selectedOperation.setOutDtoResourcePath(0,this.dtoResource.getResourcePath());
            		
            		// test output data 업데이트
            		selectedOperation.getOutputDataObject().clear();
            		selectedOperation.loadOutputStructure();
            		
            		selectedOperation.modifyOutputData(0,this.dtoResource.getPhysicalName(),this.dtoResource.getResourcePath());
            		
            		// expected data 업데이트
            		selectedOperation.getExpectedDataObject().clear();
            		// The expected data is cleared and reloaded as well, so both output-related
            		// lists match the new output DTO.
            		selectedOperation.loadExpectedData();
            		
            		// Pages "fifth" and "sixth" must be a TestExpectedDataFormPage and a
            		// TestOutputFormPage; both are refreshed to show the rebuilt data.
            		IFormPage expectedDataFormPage = editor.findPage("fifth");
            		((TestExpectedDataFormPage)expectedDataFormPage).updateDetail();
            		
            		// output test 페이지 업데이트
            		IFormPage outputFormPage = editor.findPage("sixth");
            		((TestOutputFormPage)outputFormPage).updateDetail();
				}
            }
        }

        public void widgetDefaultSelected(SelectionEvent e) {

        }
    }

    /**
     * Attaches the edit listeners only in the non-job layout, the only one where those widgets
     * exist; in the job layout nothing is attached.
     */
    protected void addAllListeners() {
        if (testCase == null || testCase.getObjectType() == null || !testCase.getObjectType().equals("JobObject")) {
            description.addModifyListener(this.descriptionSelectionListener);
            assertException.addSelectionListener(this.assertExceptionSelectionListener);
            allowParentException.addSelectionListener(this.allowParentExceptionSelectionListener);
            exceptionType.addModifyListener(this.exceptionTypeSelectionListener);
            exceptionMessage.addModifyListener(this.exceptionMessageSelectionListener);
            systemContextDataSource.addModifyListener(this.systemContextDataSourceListener);
        }
    }
    
    /**
     * Uses the same condition as addAllListeners so removal pairs with attachment over the same
     * widgets; while detached, setText on these fields does not reach the model.
     */
    protected void removeAllListeners() {
        if (testCase == null || testCase.getObjectType() == null || !testCase.getObjectType().equals("JobObject")) {
            description.removeModifyListener(this.descriptionSelectionListener);
            assertException.removeSelectionListener(this.assertExceptionSelectionListener);
            allowParentException.removeSelectionListener(this.allowParentExceptionSelectionListener);
            exceptionType.removeModifyListener(this.exceptionTypeSelectionListener);
            exceptionMessage.removeModifyListener(this.exceptionMessageSelectionListener);
            systemContextDataSource.removeModifyListener(this.systemContextDataSourceListener);
        }
    }
    
    /**
     * Builds the detail grid row by row; the widgets created depend on the test case's object
     * type, and the listeners are attached once at the end.
     */
    private void createOperationDetailSection(IManagedForm managedForm, Composite parent) {
        FormToolkit toolkit = managedForm.getToolkit();

        detailSection = createSection(managedForm, parent, EditorMessages
            .getString("TestOperationFormPage.operationDetailSection.sectionLabel"), EditorMessages
            .getString("TestOperationFormPage.operationDetailSection.sectionDescription"), 1, true, false);

        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        GridLayout glayout = new GridLayout();
        glayout.marginHeight = 0;
        glayout.marginWidth = 0;
        // Each row is label, field, then a third cell: a "변경" button or an invisible spacer.
        glayout.numColumns = 3;
        glayout.marginRight = 100;
        detailSection.setLayout(glayout);
        detailSection.setLayoutData(gd);

        toolkit.createLabel(detailSection, EditorMessages.getString("TestOperationFormPage.operationDetailSection.resourceType"));
        operationType = toolkit.createText(detailSection, "", SWT.SINGLE | SWT.BORDER);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        operationType.setLayoutData(gd);
        operationType.setEditable(false);
        // A hidden button still takes its grid cell, because GridData does not exclude it, so the
        // next label starts a new row.
        Button resourceTypeSpacer = toolkit.createButton(detailSection, "", SWT.SINGLE | SWT.BORDER);
        resourceTypeSpacer.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
        resourceTypeSpacer.setVisible(false);
        toolkit.createLabel(detailSection, EditorMessages.getString("TestOperationFormPage.operationDetailSection.physicalName"));
        moduleName = toolkit.createText(detailSection, "", SWT.SINGLE | SWT.BORDER);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        moduleName.setLayoutData(gd);
        moduleName.setEditable(false);
        Button physicalNameSpacer = toolkit.createButton(detailSection, "", SWT.SINGLE | SWT.BORDER);
        physicalNameSpacer.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
        physicalNameSpacer.setVisible(false);
        toolkit.createLabel(detailSection, EditorMessages.getString("TestOperationFormPage.operationDetailSection.logicalName"));
        logicalName = toolkit.createText(detailSection, "", SWT.SINGLE | SWT.BORDER);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        logicalName.setLayoutData(gd);
        logicalName.setEditable(false);
        Button logicalNameSpacer = toolkit.createButton(detailSection, "", SWT.SINGLE | SWT.BORDER);
        logicalNameSpacer.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
        logicalNameSpacer.setVisible(false);

		// Non-job layout: DTO pickers, description, exception assertion fields and system context
		// data source.
		if (testCase == null || testCase.getObjectType() == null || !testCase.getObjectType().equals("JobObject")) {
            toolkit.createLabel(detailSection, EditorMessages.getString("TestOperationFormPage.operationDetailSection.inDtoName"));
            inDtoName = toolkit.createText(detailSection, "", SWT.SINGLE | SWT.BORDER);
            gd = new GridData(GridData.FILL_HORIZONTAL);
            inDtoName.setLayoutData(gd);
            inDtoName.setEditable(true);
            // Opens the DTO search and rebinds the input side; the same class with false serves
            // the output button.
            Button changeInDtoButton = toolkit.createButton(detailSection, "변경", SWT.PUSH);
            changeInDtoButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
            changeInDtoButton.addSelectionListener(new DtoChangeListener(inDtoName, true));
            changeInDtoButton.pack();

            toolkit.createLabel(detailSection, EditorMessages.getString("TestOperationFormPage.operationDetailSection.outDtoName"));
            outDtoName = toolkit.createText(detailSection, "", SWT.SINGLE | SWT.BORDER);
            gd = new GridData(GridData.FILL_HORIZONTAL);
            outDtoName.setLayoutData(gd);
            outDtoName.setEditable(true);

            Button changeOutDtoButton = toolkit.createButton(detailSection, "변경", SWT.PUSH);
            changeOutDtoButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
            changeOutDtoButton.addSelectionListener(new DtoChangeListener(outDtoName, false));
            changeOutDtoButton.pack();
            
            toolkit.createLabel(detailSection, EditorMessages.getString("TestOperationFormPage.operationDetailSection.description"));
            description = toolkit.createText(detailSection, "", SWT.SINGLE | SWT.BORDER);
            gd = new GridData(GridData.FILL_HORIZONTAL);
            description.setLayoutData(gd);
            Button descriptionSpacer = toolkit.createButton(detailSection, "", SWT.SINGLE | SWT.BORDER);
            descriptionSpacer.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
            descriptionSpacer.setVisible(false);
            
            toolkit.createLabel(detailSection, EditorMessages.getString("TestOperationFormPage.operationDetailSection.assertException"));
            assertException = toolkit.createButton(detailSection, "", SWT.CHECK);
            gd = new GridData(GridData.FILL_HORIZONTAL);
            assertException.setLayoutData(gd);
            Button assertExceptionSpacer = toolkit.createButton(detailSection, "", SWT.SINGLE | SWT.BORDER);
            assertExceptionSpacer.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
            assertExceptionSpacer.setVisible(false);

            toolkit.createLabel(detailSection, EditorMessages.getString("TestOperationFormPage.operationDetailSection.allowParentException"));
            allowParentException = toolkit.createButton(detailSection, "", SWT.CHECK);
            gd = new GridData(GridData.FILL_HORIZONTAL);
            allowParentException.setLayoutData(gd);
            Button allowParentExceptionSpacer = toolkit.createButton(detailSection, "", SWT.SINGLE | SWT.BORDER);
            allowParentExceptionSpacer.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
            allowParentExceptionSpacer.setVisible(false);

            toolkit.createLabel(detailSection, EditorMessages.getString("TestOperationFormPage.operationDetailSection.exceptionType"));
            exceptionType = toolkit.createText(detailSection, "", SWT.SINGLE | SWT.BORDER);
            gd = new GridData(GridData.FILL_HORIZONTAL);
            exceptionType.setLayoutData(gd);
            Button exceptionTypeSpacer = toolkit.createButton(detailSection, "", SWT.SINGLE | SWT.BORDER);
            exceptionTypeSpacer.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
            exceptionTypeSpacer.setVisible(false);

            toolkit.createLabel(detailSection, EditorMessages.getString("TestOperationFormPage.operationDetailSection.exceptionMessage"));
            // The exception message field allows multiple lines, unlike the single-line fields
            // above.
            exceptionMessage = toolkit.createText(detailSection, "", SWT.MULTI | SWT.BORDER);

            gd = new GridData(GridData.FILL_HORIZONTAL);
            exceptionMessage.setLayoutData(gd);
            Button exceptionMessageSpacer = toolkit.createButton(detailSection, "", SWT.SINGLE | SWT.BORDER);
            exceptionMessageSpacer.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
            exceptionMessageSpacer.setVisible(false);

            toolkit.createLabel(detailSection, EditorMessages.getString("TestOperationFormPage.operationDetailSection.systemContextDataSource"));
            systemContextDataSource = toolkit.createText(detailSection, "", SWT.MULTI | SWT.BORDER);

            gd = new GridData(GridData.FILL_HORIZONTAL);
            systemContextDataSource.setLayoutData(gd);
            Button systemContextDataSourceSpacer = toolkit.createButton(detailSection, "", SWT.SINGLE | SWT.BORDER);
            systemContextDataSourceSpacer.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
            systemContextDataSourceSpacer.setVisible(false);
		} else {
            // Job layout: only a read-only field listing the input DTO names, with no third cell
            // because it is the last row.
            toolkit.createLabel(detailSection, EditorMessages.getString("TestOperationFormPage.operationDetailSection.jobParameter"));
            jobParameter = toolkit.createText(detailSection, "", SWT.SINGLE | SWT.BORDER);
            gd = new GridData(GridData.FILL_HORIZONTAL);
            jobParameter.setLayoutData(gd);
            jobParameter.setEditable(false);
		}
        // Called after every widget in the chosen layout exists, since the listeners reference
        // those fields.
        addAllListeners();
    }

    /**
     * Builds an operation list section: the viewer composite for the current model beside a
     * 60-pixel-wide button column.
     */
    private void createOperationMasterSection(IManagedForm managedForm, Composite parent) {

        Composite client = createSection(managedForm, parent, EditorMessages
            .getString("TestOperationFormPage.operationListSection.sectionLabel"), EditorMessages
            .getString("TestOperationFormPage.operationListSection.sectionDescription"), 1, true);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        layout.marginWidth = 2;
        layout.marginHeight = 2;
        client.setLayout(layout);
        GridData gd = new GridData(GridData.FILL_BOTH);
        operationViewerComposite = OperationViewerCompositeFactory.
        		getOperationViewerComposite(model, client, SWT.NONE);
        operationViewerComposite.setInput(model);
        operationViewerComposite.setLayoutData(gd);
        operationViewerComposite.setLayout(layout);

        Composite buttonComposite = new Composite(client, SWT.NONE);
        gd = new GridData(GridData.FILL_VERTICAL);
        gd.widthHint = 60;
        layout = new GridLayout();
        layout.numColumns = 1;
        buttonComposite.setLayoutData(gd);
        buttonComposite.setLayout(layout);
        gd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
        gd.verticalIndent = 0;

        viewer = operationViewerComposite.getViewer();
        // Follows the viewer selection: a TestOperationModel becomes selectedOperation and is
        // forwarded to the composite's own listeners; anything else clears it.
        viewer.addSelectionChangedListener(new ISelectionChangedListener() {

            // This method is called whenever the selection changes in the
            // viewer
            public void selectionChanged(SelectionChangedEvent event) {

                IStructuredSelection ssel = (IStructuredSelection) event.getSelection();
                // With a multiple selection, only the first element is used.
                Object obj = ssel.getFirstElement();
                if (obj instanceof TestOperationModel) {
                    TestOperationFormPage.this.selectedOperation = (TestOperationModel) obj;

                    if (TestOperationFormPage.this.selectedOperation != null) {
                        operationViewerComposite.fireSelectionChanged(TestOperationFormPage.this.selectedOperation);
                    }
                } else {
                    TestOperationFormPage.this.selectedOperation = null;
                }
                // Called on every selection change, including when the selection is cleared.
                updateDetail();
            }
        });
    }

    @Override
    protected void setAllDisabled() {
        // Disables the whole detail section at once, so every child widget stops taking input.
        detailSection.setEnabled(false);
    }

    @Override
    protected void setAllEnabled() {
        // Re-enables the whole detail section.
        detailSection.setEnabled(true);
    }

    @Override
    protected void updateDetailInternal() {
        operationType.setText(selectedOperation.getOperationTypeString());
        // The module field shows the resource path and physical name joined by TestSuiteUtils into
        // a qualified name.
        moduleName.setText(TestSuiteUtils.getQualifiedName(
                selectedOperation.getResourcePath(), selectedOperation.getPhysicalName()));
        logicalName.setText(selectedOperation.getLogicalName() == null ? "" : selectedOperation
            .getLogicalName());
        
		// Job layout: only the shared header fields and the job parameter field are filled.
		if (testCase != null && testCase.getObjectType() != null && testCase.getObjectType().equals("JobObject")) {
			String dtoName = "";
			Iterator inDtoIter = selectedOperation.getInputTestDataObjectInformation().iterator();
			while (inDtoIter.hasNext()) {
                TestDataObjectInformation info = (TestDataObjectInformation) inDtoIter.next();
                String resourcePath = info.getResourcePath();
                String physicalName = info.getPhysicalName();
                // Names are appended with no separator: two entries giving S1 and S2 show as
                // "S1S2".
                dtoName += TestSuiteUtils.getQualifiedName(resourcePath, physicalName);
			}
			jobParameter.setText(dtoName);
		} else {
	        // Non-job layout; input and output DTO names are built with the same concatenation as
	        // the job branch.
	        description.setText(selectedOperation.getDescription() == null ? "" : selectedOperation.getDescription());
	        String dtoName = "";
	        Iterator inDtoIter = selectedOperation.getInputTestDataObjectInformation().iterator();
	        while (inDtoIter.hasNext()) {
	            TestDataObjectInformation info = (TestDataObjectInformation) inDtoIter.next();
	            String resourcePath = info.getResourcePath();
	            String physicalName = info.getPhysicalName();
	            dtoName += TestSuiteUtils.getQualifiedName(resourcePath, physicalName);
	        }
	        inDtoName.setText(dtoName);
	        dtoName = "";
	        Iterator outDtoIter = selectedOperation.getOutputTestDataObjectInformation().iterator();
	        while (outDtoIter.hasNext()) {
	            TestDataObjectInformation info = (TestDataObjectInformation) outDtoIter.next();
	            String resourcePath = info.getResourcePath();
	            String physicalName = info.getPhysicalName();
	            dtoName += TestSuiteUtils.getQualifiedName(resourcePath, physicalName);
	        }
	        outDtoName.setText(dtoName);
	
        	// The section is editable only when the operation belongs to this page's model; an
        	// operation from another parent is shown read-only.
        	if (detailSection != null) {
                if (getModel() != null && getModel().equals(selectedOperation.getParent()))
                    detailSection.setEnabled(true);
                else
                    detailSection.setEnabled(false);
            }
	
	        // Dependent exception fields follow the assert flag, matching
	        // assertExceptionSelectionListener.
	        assertException.setSelection(selectedOperation.isAssertException());
	        if (selectedOperation.isAssertException()) {
	            allowParentException.setEnabled(true);
	            exceptionType.setEnabled(true);
	            exceptionMessage.setEnabled(true);
	        } else {
	            allowParentException.setEnabled(false);
	            exceptionType.setEnabled(false);
	            exceptionMessage.setEnabled(false);
	        }
	        // The allow-parent checkbox is set from the model even when it has just been disabled.
	        allowParentException.setSelection(selectedOperation.isAllowParentException());
	        exceptionType.setText(selectedOperation.getExceptionType() == null ? "" : selectedOperation
	            .getExceptionType());
	        exceptionMessage.setText(selectedOperation.getExceptionMessage() == null ? ""
	            : selectedOperation.getExceptionMessage());

	        // The session name from the model is shown as the system context data source.
	        systemContextDataSource.setText(selectedOperation.getSessionName() == null ? ""
		            : selectedOperation.getSessionName());
		}
	}

    /**
     * Returns the name of the project holding the edited file, or an empty string when there is
     * none.
     */
    private String getProjectName() {
        IFile file = ((FileEditorInput) this.getEditorInput()).getFile();
        IProject project = file.getProject();
        return project == null ? "" : project.getName();
    }

    @Override
    protected void clearAllDetailFields() {
        operationType.setText("");
        moduleName.setText("");
        logicalName.setText("");

        if (testCase == null || testCase.getObjectType() == null || !testCase.getObjectType().equals("JobObject")) {
        	description.setText("");
        	inDtoName.setText("");
        	outDtoName.setText("");
        	assertException.setSelection(false);
        	allowParentException.setSelection(false);
        	exceptionType.setText("");
        	exceptionMessage.setText("");
        	systemContextDataSource.setText("");
		} else {
			jobParameter.setText("");
		}
    }
}
