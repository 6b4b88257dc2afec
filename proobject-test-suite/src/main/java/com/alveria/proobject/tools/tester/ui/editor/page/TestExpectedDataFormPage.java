/*
 * Builds an Eclipse form page where a test case's expected results are edited as a tree of data
 * fields, with an assert-type combo column and an expected-value column. setModel picks the test
 * case's first operation, and once createFormContent has built the widgets, updateDetail loads
 * that operation's expected data objects into the tree viewers. Selecting a tree field stores it
 * in selectedField and refreshes the add/remove buttons. Those buttons add or remove array entries
 * on the field's parent object and reload the viewer. getComboItem and searchComboItem convert
 * between assert type names and combo indices.
 */
package com.alveria.proobject.tools.tester.ui.editor.page;

import com.alveria.proobject.studio.probuilder.util.StringUtil;
import com.alveria.proobject.tools.tester.TestSuitePlugin;
import com.alveria.proobject.tools.tester.ui.editor.AbstractFormEditor;
import com.alveria.proobject.tools.tester.ui.editor.EditorMessages;
import com.alveria.proobject.tools.tester.ui.editor.composite.AbstractOperationViewerComposite;
import com.alveria.proobject.tools.tester.ui.editor.composite.ExpectedDataViewerComposite;
import com.alveria.proobject.tools.tester.ui.editor.composite.OperationViewerCompositeFactory;
import com.alveria.proobject.tools.tester.ui.editor.model.AbstractTestRootModel;
import com.alveria.proobject.tools.tester.ui.editor.model.TestCaseModel;
import com.alveria.proobject.tools.tester.ui.editor.model.TestDataFieldModel;
import com.alveria.proobject.tools.tester.ui.editor.model.TestDataObjectModel;
import com.alveria.proobject.tools.tester.ui.editor.model.TestOperationModel;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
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

public class TestExpectedDataFormPage extends AbstractFormPage{

	/**
	 * Operation whose expected data is shown; read by the button handlers, refreshArrayButtons and
	 * updateDetail, so it must be set before any of them run.
	 */
	private TestOperationModel selectedOperation;
	/**
	 * First element of the latest tree selection; null when the selection is empty, and the
	 * add/remove handlers dereference it directly.
	 */
	private TestDataFieldModel selectedField;

	/**
	 * Assigned only in createDataMasterSection, which is why setModel checks it for null.
	 */
	private AbstractOperationViewerComposite operationViewerComposite;
	
	/**
	 * Sizes the parallel arrays below: index i ties dataSection[i], its buttons and viewer to the
	 * operation's expected data object i.
	 */
	private final int DTO_COUNT = 1;
	private Composite dataSection[] = new Composite[DTO_COUNT];
	private Button addButton[];
	private Button removeButton[];
	private ExpectedDataViewerComposite dataViewerComposite[];

	/**
	 * Combo values are indices into this array, so the order must match what getComboItem and
	 * searchComboItem return; index 0, the empty string, means no assertion.
	 */
	private String assertTypeItems[] = {"", "assertEquals", "assertNotNull", "assertNull"};

	/**
	 * Set only after the page widgets are built; keeps setModel from calling updateDetail while
	 * dataViewerComposite is still null.
	 */
	private boolean created;
	
	@Override
	public void setModel(AbstractTestRootModel model) {
		super.setModel(model);

		if( operationViewerComposite != null ) {
			operationViewerComposite.setInput(model);
		}
		
		// A model that is not a TestCaseModel throws ClassCastException, and an operation list
		// with no entries throws IndexOutOfBoundsException.
		selectedOperation = ((TestCaseModel)model).getOperation().get(0); 

		if(created){
			updateDetail();
		}
	}
	
	public TestExpectedDataFormPage(AbstractFormEditor editor) {
		super(editor, "fifth", EditorMessages.getString("TestExpectedDataFormPage.label")); //$NON-NLS-1$ //$NON-NLS-2$
		this.input = editor.getEditorInput();
	}

	protected void createFormContent(final IManagedForm managedForm) {
		// On any failure the stack trace is printed, the page stays partly built and created stays
		// false.
		try{
			final ScrolledForm form = managedForm.getForm();
			FormToolkit toolkit = managedForm.getToolkit();
			form.setText(EditorMessages.getString("TestExpectedDataFormPage.pageTitle")); //$NON-NLS-1$

			form.setBackgroundImage(TestSuitePlugin.getDefault().getImage("formBg")); //$NON-NLS-1$
			GridLayout glayout = new GridLayout();
			glayout.marginTop = 0;
			glayout.marginBottom = 5;
			glayout.marginLeft = 5;
			glayout.marginRight = 5;

			glayout.horizontalSpacing = 10;
			glayout.verticalSpacing = 10;
			form.getBody().setLayout(glayout);
			
			//sashform
			SashForm sashForm = new SashForm(form.getBody(), SWT.NONE);
			toolkit.adapt(sashForm, false, false);
			sashForm.setMenu(form.getBody().getMenu());
			sashForm.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL
					| GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));
			sashForm.setLayout(new GridLayout());
				
			createDataDetailSection(managedForm, sashForm);
			
			// Fills the viewers using the operation chosen earlier by setModel.
			updateDetail();
			form.reflow(true);
			
			// Marked last, so later setModel calls refresh the detail only when every step above
			// succeeded.
			created = true;
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	private void createDataDetailSection(IManagedForm managedForm, Composite parent){
		ColumnLayout cLayout = new ColumnLayout();

		cLayout.bottomMargin = 0; 
		cLayout.topMargin = 0;
		cLayout.maxNumColumns = 1;
		cLayout.minNumColumns = 1;
		
		Composite rightComposite = managedForm.getToolkit().createComposite(parent, SWT.NONE);
		rightComposite.setLayout(new GridLayout());

		for(int i = 0 ; i < DTO_COUNT; ++i){
			createDataSection(i, rightComposite, managedForm);
		}
	}
	
	/**
	 * Builds section index: a titled section holding a two-column grid with the expected-data tree
	 * on the left and a column of array buttons on the right, then wires selection tracking and
	 * cell editing for that tree.
	 */
	private void createDataSection(final int index, Composite parent, IManagedForm managedForm){
		try{
			GridLayout glayout = new GridLayout();
			GridData gData = new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
			gData.horizontalSpan = 2;

			glayout.numColumns = 1;

			dataSection[index] = createSection( managedForm, parent, 
					EditorMessages.getString("TestExpectedDataFormPage.dataSection.sectionLabel"), 
					EditorMessages.getString("TestExpectedDataFormPage.dataSection.sectionDescription"), 1, true);

			glayout = new GridLayout();
			gData = new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
			glayout.numColumns = 2;
			glayout.marginRight = 10;
			// createSection returns the section's client, so layout data is also put on its parent
			// to let the whole section fill the space.
			dataSection[index].getParent().setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));
			dataSection[index].setLayoutData(gData);
			dataSection[index].setLayout(glayout);

			// Arrays are allocated on the first call and reused for later indices.
			if( dataViewerComposite == null ) {
				dataViewerComposite = new ExpectedDataViewerComposite[DTO_COUNT];
			}
			
			dataViewerComposite[index] = new ExpectedDataViewerComposite(dataSection[index], SWT.NONE);
			
			glayout = new GridLayout();
			glayout.numColumns = 1;
			dataViewerComposite[index].setLayout(glayout);
			gData = new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
			gData.heightHint = 250;
			dataViewerComposite[index].setLayoutData(gData);
			dataViewerComposite[index].work();
			
			TreeViewer dataViewer = dataViewerComposite[index].getViewer();

			Composite buttonComposite = new Composite(dataSection[index], SWT.NONE);
			gData = new GridData(GridData.GRAB_VERTICAL | GridData.VERTICAL_ALIGN_FILL);
			buttonComposite.setLayoutData(gData);
			glayout = new GridLayout();
			glayout.numColumns = 1;
			buttonComposite.setLayout(glayout);

			if( addButton == null ) {
				addButton = new Button[DTO_COUNT];
			}
			
			addButton[index] = new Button(buttonComposite, SWT.PUSH);
			addButton[index].setText(EditorMessages.getString("TestInputDataFormPage.dataSection.addButton"));
			gData = new GridData(GridData.FILL_HORIZONTAL);
			addButton[index].setLayoutData(gData);
			// Disabled until a tree selection lets refreshArrayButtons decide whether an array
			// entry can be added.
			addButton[index].setEnabled(false);
			addButton[index].addSelectionListener(new SelectionListener(){
				public void widgetDefaultSelected(SelectionEvent e) {
				}

				public void widgetSelected(SelectionEvent e) {
					// Adds an array entry based on the selected field to that field's parent
					// object, reloads the tree from the same expected data object, then recomputes
					// button state.
					selectedField.getParentDataObject().addDataFieldArray(selectedField);
					dataViewerComposite[index].updateViewer(selectedOperation.getExpectedDataObject().get(index));
					refreshArrayButtons(index);
				}
				
			});
			if( removeButton == null ) {
				removeButton = new Button[DTO_COUNT]; 
			}
			
			removeButton[index] = new Button(buttonComposite, SWT.PUSH);
			removeButton[index].setText(EditorMessages.getString("TestInputDataFormPage.dataSection.removeButton"));
			gData = new GridData(GridData.FILL_HORIZONTAL);
			removeButton[index].setLayoutData(gData);
			removeButton[index].setEnabled(false);
			removeButton[index].addSelectionListener(new SelectionListener(){
				public void widgetDefaultSelected(SelectionEvent e) {
				}

				public void widgetSelected(SelectionEvent e) {
					// Removes the selected field from its parent object; the tree is reloaded and
					// the buttons recomputed in the same order as for add.
					selectedField.getParentDataObject().removeDataFieldModel(selectedField);
					dataViewerComposite[index].updateViewer(selectedOperation.getExpectedDataObject().get(index));
					refreshArrayButtons(index);
				}
			});
			
			registerExpandableButtons(buttonComposite, dataViewerComposite[index].getViewer(), gData);
			// One editor per tree column; canModify allows only columns 4 and 5, so editors 0 to 3
			// are never activated. Column 4 uses a combo over assertTypeItems.
			CellEditor[] editor = new CellEditor[6];
				
			editor[0] = new TextCellEditor(dataViewer.getTree());
			editor[1] = new TextCellEditor(dataViewer.getTree());
			editor[2] = new TextCellEditor(dataViewer.getTree());
			editor[3] = new TextCellEditor(dataViewer.getTree());
			editor[4] = new ComboBoxCellEditor(dataViewer.getTree(), assertTypeItems);
			editor[5] = new TextCellEditor(dataViewer.getTree());

			dataViewer.addSelectionChangedListener(new ISelectionChangedListener(){
				public void selectionChanged(SelectionChangedEvent event) {
					try{
						// A selection that is not a StructuredSelection throws ClassCastException,
						// which is caught and printed.
						StructuredSelection ssel = (StructuredSelection)event.getSelection();;

						selectedField = (TestDataFieldModel)ssel.getFirstElement();

						refreshArrayButtons(index);
					} catch(Exception e){
						e.printStackTrace();
					}
				}
			});
			
			dataViewer.setCellEditors(editor);	
			dataViewer.setCellModifier(new ICellModifier(){
				// Column 4 is editable for every field except type "include". Column 5 is editable
				// only for non-include fields whose assert type is set and is neither
				// assertNotNull nor assertNull, so "assertNull" gives false and "assertEquals"
				// gives true.
				public boolean canModify(Object element, String property) {
					if( dataViewer.getColumnProperties()[4].equals(property)){
						if( "include".equals(((TestDataFieldModel)element).getFieldType())){
							return false;
						} else {
							return true;
						}
					} else if( dataViewer.getColumnProperties()[5].equals(property)
							&& element instanceof TestDataFieldModel ){
						if( "include".equals(((TestDataFieldModel)element).getFieldType())){
							return false;
						} else {

							String assertType = ((TestDataFieldModel)element).getAssertType();
							if( "assertNotNull".equals(assertType) || 
									"assertNull".equals(assertType) ||
									StringUtil.isEmpty(assertType) ){
								return false;
							} else {
								return true;
							}
						}
					} else {
						return false;
					}
				}

				// For column 4 returns the combo index of the field's assert type, so "assertNull"
				// gives 3. For column 5 returns the expected string, and for anything else a
				// placeholder object.
				public Object getValue(Object element, String property) {
					if( !(element instanceof TestDataFieldModel)){
						return new Object();
					} else {
						if( dataViewer.getColumnProperties()[4].equals(property)){
							String value = ((TestDataFieldModel)element).getAssertType();
							return getComboItem(assertTypeItems, value);
						} else if( dataViewer.getColumnProperties()[5].equals(property)){
							return ((TestDataFieldModel)element).getExpected();
						} else {
							return new Object();
						}
					}
				}

				public void modify(Object element, String property, Object value) {
					// JFace passes the TreeItem here rather than the model element given to
					// canModify and getValue, so the field is taken from its data.
					TreeItem item = (TreeItem)element;
					TestDataFieldModel field = (TestDataFieldModel)item.getData();
					
					if( dataViewer.getColumnProperties()[4].equals(property)){
						// The combo reports an index; searchComboItem maps it back, so 1 becomes
						// "assertEquals".
						String str = value.toString();
						String assertType = searchComboItem(assertTypeItems, str);

						// Assert types that take no value clear the expected text, matching
						// canModify, which blocks column 5 for them.
						if( "assertNotNull".equals(assertType) ||
								"assertNull".equals(assertType)||
								StringUtil.isEmpty(assertType)){
							field.setExpected("");
						}

						field.modifyAssertType("INPUT_DATA_MODIFIED", 
								searchComboItem(assertTypeItems, str));
					} else if( dataViewer.getColumnProperties()[5].equals(property)){
						field.modifyExpected("INPUT_DATA_MODIFIED", value.toString());
					}

					// Refreshing redraws the values and lets a changed assert type take effect on
					// column 5 editability.
					dataViewer.refresh();
				}
			});
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Delegates to the inherited overload with this section's expected data object and buttons;
	 * needs selectedOperation to hold at least index+1 expected objects.
	 */
	private void refreshArrayButtons(int index) {
		refreshArrayButtons(selectedField, (TestDataObjectModel)selectedOperation.getExpectedDataObject().get(index), addButton[index], removeButton[index]);
	}

	/**
	 * Scans from the last item down to index 1 and stops at 0 when nothing matches, so an unknown
	 * or empty value maps to the empty first item. With "assertNotNull": i=3 fails, i=2 matches,
	 * returns 2.
	 */
	public static Integer getComboItem(String items[], String selectedItem) {
		int i = items.length -1;

		while(!StringUtil.nvl(selectedItem).equals(items[i]) && i > 0) {
			i--;
		}

		return new Integer(i);
	}

	/**
	 * Turns an index string into its item. Out-of-range numbers such as "7" or "-1" count down to
	 * 0 and return items[0], non-numeric text returns items[0], and an empty array returns "". "2"
	 * returns "assertNotNull".
	 */
	public static String searchComboItem(String items[], String selectValue){
		try{
			if( items.length == 0 ) {
				return "";
			}
			Integer integerValue = Integer.valueOf(selectValue);

			int i = items.length -1;

			while(integerValue.intValue() != i && i > 0 ) {
				i--;
			}
			return items[i];
		} catch(NumberFormatException e){
			return items[0];
		}
	}

	protected void updateViewerStatus() {
	}

	/**
	 * Builds a section listing the model's operations; selecting one makes it selectedOperation,
	 * notifies the composite and reloads the detail.
	 */
	private void createDataMasterSection(IManagedForm managedForm, Composite parent) {
		try{
			Composite client = createSection(managedForm, parent, 
					EditorMessages.getString("TestExpectedDataFormPage.operationSection.sectionLabel"), 
					EditorMessages.getString("TestExpectedDataFormPage.operationSection.sectionDescription"), 1, true);
			GridLayout layout = new GridLayout();
			layout.numColumns = 1;
			layout.marginWidth = 2;
			layout.marginHeight = 2;
			client.setLayout(layout);
			GridData gd = new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
			client.setLayoutData(gd);
			
			gd = new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
			operationViewerComposite = OperationViewerCompositeFactory.getOperationViewerComposite(model, client, SWT.BORDER);
			operationViewerComposite.setInput(model);
			
			operationViewerComposite.setLayoutData(gd);
			operationViewerComposite.setLayout(layout);
			
			StructuredViewer operationViewer = operationViewerComposite.getViewer();
			
			operationViewer.addSelectionChangedListener(new ISelectionChangedListener(){
				public void selectionChanged(SelectionChangedEvent event) {
					IStructuredSelection ssel = (IStructuredSelection)event.getSelection();
					Object obj = ssel.getFirstElement();
					// Non-operation selections are ignored, so the previous operation stays shown.
					if( obj instanceof TestOperationModel) {
						selectedOperation = (TestOperationModel)ssel.getFirstElement();
						if( selectedOperation != null ) {
							operationViewerComposite.fireSelectionChanged(selectedOperation);
							updateDetail();
						}
					}
				}
			});
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Enables the sections only when the selected operation belongs to the current model,
	 * otherwise disables them. It then shows section i only when the operation has at least i+1
	 * expected data objects and loads that object into viewer i. If the widgets are not built yet,
	 * the resulting NullPointerException is caught and printed.
	 */
	public void updateDetail() {
		try{
			if( selectedOperation != null ) {
				if( getModel() != null && 
						getModel().equals(selectedOperation.getParent())) {
					
					for( int i =0 ; i < dataViewerComposite.length ; i++ ) {
						dataSection[i].setEnabled(true);
						dataViewerComposite[i].setEnabled(true);
					}
					
				} else {
					for( int i =0 ; i < dataViewerComposite.length ; i++ ) {
						dataSection[i].setEnabled(false);
						dataViewerComposite[i].setEnabled(false);
					}
				}

				if(selectedOperation.getExpectedDataObject() != null ) {
					for( int i =0 ; i < dataViewerComposite.length ; i++ ) {
						// With DTO_COUNT 1 and no expected objects, size 0 is not greater than 0,
						// so the section is hidden.
						if( selectedOperation.getExpectedDataObject().size() >  i ) {
							dataSection[i].setVisible(true);
							
							TestDataObjectModel testDataObject = (TestDataObjectModel) selectedOperation.getExpectedDataObject().get(i);
							dataViewerComposite[i].updateViewer(testDataObject);
							
						} else {
							dataSection[i].setVisible(false);
						}
					}
				}
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}
}
