/*
 * Builds the test-case editor tab where the input values of an operation's data objects are viewed
 * and edited. createFormContent lays out the page and calls createDataDetailSection, which calls
 * createDataSection once per slot (DTO_COUNT is 1). Each slot holds a field tree with editable
 * cells and four buttons that change the field structure. The shared state that links these parts
 * is selectedOperation and selectedField: setModel picks the operation, tree selection picks the
 * field, and updateDetail refills every slot from the operation's input data objects.
 * updateInputData copies values from a test data file into the first object's fields.
 */
package com.alveria.proobject.tools.tester.ui.editor.page;

import com.renmeno.proobject.model.TestDataFieldType;
import com.renmeno.proobject.model.TestDataType;
import com.alveria.proobject.studio.probuilder.util.StringUtil;
import com.alveria.proobject.tools.tester.TestSuitePlugin;
import com.alveria.proobject.tools.tester.ui.editor.AbstractFormEditor;
import com.alveria.proobject.tools.tester.ui.editor.EditorMessages;
import com.alveria.proobject.tools.tester.ui.editor.composite.AbstractOperationViewerComposite;
import com.alveria.proobject.tools.tester.ui.editor.composite.HeaderViewerComposite;
import com.alveria.proobject.tools.tester.ui.editor.composite.OperationViewerCompositeFactory;
import com.alveria.proobject.tools.tester.ui.editor.composite.TestDataViewerComposite;
import com.alveria.proobject.tools.tester.ui.editor.model.AbstractTestRootModel;
import com.alveria.proobject.tools.tester.ui.editor.model.TestCaseModel;
import com.alveria.proobject.tools.tester.ui.editor.model.TestDataFieldModel;
import com.alveria.proobject.tools.tester.ui.editor.model.TestDataObjectModel;
import com.alveria.proobject.tools.tester.ui.editor.model.TestOperationModel;
import com.alveria.proobject.tools.tester.util.TestCaseContext;

import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.ColumnLayout;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

/**
 * Test Data Form Page implementation
 *
 */
public class TestInputDataFormPage extends AbstractFormPage {
	
	/**
	 * Operation whose input data objects fill the slots. Button handlers and updateDetail read it,
	 * so it must be set before any of them run.
	 */
	private TestOperationModel selectedOperation;
	/**
	 * First element of the last tree selection. It is null after an empty selection, and every
	 * button handler calls it without a null check, so the handlers rely on the buttons being
	 * disabled when no field is selected.
	 */
	private TestDataFieldModel selectedField;
	
	/**
	 * System Header Table(Tree) Viewer
	 */
	private TableViewer sysHeaderViewer;
	
	/**
	 * PUBLIC Formeader Table(Tree) Viewer
	 */
	private TableViewer pfmHeaderViewer;

	private HeaderViewerComposite sysHeaderViewerComposite;

	private HeaderViewerComposite pfmHeaderViewerComposite;
	
	private AbstractOperationViewerComposite operationViewerComposite;

	/**
	 * Number of data slots. It sizes every per-slot array and bounds the slot loops.
	 */
	private final int DTO_COUNT = 1;
	
	/**
	 * Section clients, one per slot. updateDetail enables, disables, shows or hides them by index.
	 */
	private Composite[] dataSection = new Composite[DTO_COUNT];

	private Button[] addButton;
	private Button[] removeButton;
	private Button[] addMapDataButton;
	private Button[] removeMapDataButton;
	
	/**
	 * One field tree per slot, created on the first createDataSection call. updateDetail loops
	 * over its length, so it must exist before updateDetail runs.
	 */
	private TestDataViewerComposite[] dataViewerComposite;
	
	private Combo[] refTypeCombo;

	private Text[] refValueText;

	/**
	 * Set only at the end of a successful createFormContent. setModel checks it so that it does
	 * not call updateDetail before the widgets exist.
	 */
	private boolean created;

	private Text refTestDataText;

	public TestInputDataFormPage(AbstractFormEditor editor) {
		// The page id is "fourth" and the tab label comes from the message bundle. The editor
		// input is stored so the page shares the editor's input.
		super(editor, "fourth", EditorMessages.getString("TestInputDataFormPage.label")); //$NON-NLS-1$ //$NON-NLS-2$
		this.input = editor.getEditorInput();
	}
	
	@Override
	public void setModel(AbstractTestRootModel model) {
		super.setModel(model);
		// The operation viewer may not have been built, so it gets the model only when it exists.
		if (this.operationViewerComposite != null) {
			this.operationViewerComposite.setInput(model);
		}
		// Casts to TestCaseModel and always selects the first operation. A model with no
		// operations makes get(0) throw, and a model of another type fails the cast.
		this.selectedOperation = ((TestCaseModel) model).getOperation().get(0);
		// Before the form content is created the arrays used by updateDetail are still null. The
		// refresh then happens in createFormContent instead.
		if (created) {
			updateDetail();
		}
	}

	/**
	 * 탭이 선택되었을 때 무엇을 할 것인가? 
	 */
	protected void createFormContent(IManagedForm managedForm) {
		try {
			ScrolledForm form = managedForm.getForm();
			FormToolkit toolkit = managedForm.getToolkit();
			
			form.setText(EditorMessages.getString("TestInputDataFormPage.pageTitle"));
			form.setBackgroundImage(TestSuitePlugin.getDefault().getImage("formBg"));
			
			GridLayout glayout = new GridLayout();
			glayout.marginTop = 0;
			glayout.marginBottom = 5;
			glayout.marginLeft = 5;
			glayout.marginRight = 5;
			glayout.horizontalSpacing = 10;
			glayout.verticalSpacing = 10;
			form.getBody().setLayout(glayout);

			Composite composite = toolkit.createComposite(form.getBody(), SWT.NONE);
			composite.setLayoutData(new GridData(GridData.FILL_BOTH));
			composite.setLayout(new GridLayout());
			// Widgets have to exist before updateDetail fills them, so the data sections are built
			// first.
			this.createDataDetailSection(managedForm, composite);
			
			updateDetail();
			
			form.reflow(true); // <- have to call "reflow" to make form visible
			// Set only after layout and the first fill succeed. If anything above throws, the
			// exception is printed and later setModel calls skip updateDetail.
			created = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void createDataDetailSection(IManagedForm managedForm, Composite parent) {
		ColumnLayout cLayout = new ColumnLayout();
		cLayout.bottomMargin = 0;
		cLayout.topMargin = 0;
		// One column only. This ColumnLayout is configured but never applied below, and the child
		// composite uses a GridLayout.
		cLayout.maxNumColumns = 1;
		cLayout.minNumColumns = 1;
		
		Composite rightComposite = managedForm.getToolkit().createComposite(parent, SWT.NONE);
		rightComposite.setLayout(new GridLayout());
		rightComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		// Builds one data section per slot, so with DTO_COUNT of 1 exactly one tree and button set
		// is created.
		for (int i = 0; i < DTO_COUNT; i++) {
			this.createDataSection(i, rightComposite, managedForm);
		}
	}
	
	/**
	 * Passes this slot's field, data object and array buttons to the inherited four-argument
	 * overload, which decides the buttons' state.
	 */
	private void refreshArrayButtons(int index) {
		refreshArrayButtons(this.selectedField, 
				(TestDataObjectModel) this.selectedOperation.getInputDataObject().get(index),
				addButton[index],
				removeButton[index]);
	}
	
	/**
	 * Same as refreshArrayButtons, but for the map-data button pair.
	 */
	private void refreshMapDataButtons(int index) {
		refreshMapDataButtons(this.selectedField, 
				(TestDataObjectModel) this.selectedOperation.getInputDataObject().get(index),
				addMapDataButton[index],
				removeMapDataButton[index]);
	}	

	private void createDataSection(final int index, Composite parent, IManagedForm managedForm) {
		
		try {
			GridLayout glayout = new GridLayout();
			GridData gData = new GridData(GridData.FILL_BOTH);
			gData.horizontalSpan = 2;
			glayout.numColumns = 1;
			
			// createSection comes from the superclass and returns the section client. Its parent
			// is then given FILL_BOTH so the section grows with the page.
			this.dataSection[index] = this.createSection(managedForm, parent, 
					EditorMessages.getString("TestInputDataFormPage.dataSection.sectionLabel"), 
					EditorMessages.getString("TestInputDataFormPage.dataSection.sectionDescription"), 
					1, true);

			glayout = new GridLayout();
			gData = new GridData(GridData.FILL_BOTH);
			// Two columns: the field tree on the left and the button column on the right.
			glayout.numColumns = 2;
			glayout.marginRight = 10;
			
			dataSection[index].getParent().setLayoutData(new GridData(GridData.FILL_BOTH));
			dataSection[index].setLayoutData(gData);
			dataSection[index].setLayout(glayout);
			
			// The per-slot arrays are created on first use, so later slots reuse the array built
			// for slot 0.
			if (this.dataViewerComposite == null) {
				this.dataViewerComposite = new TestDataViewerComposite[DTO_COUNT];
			}
			
			this.dataViewerComposite[index] = new TestDataViewerComposite(this.dataSection[index], SWT.NONE);
			
			glayout = new GridLayout();
			glayout.numColumns = 1;
			this.dataViewerComposite[index].setLayout(glayout);
			gData = new GridData(GridData.FILL_BOTH);
			this.dataViewerComposite[index].setLayoutData(gData);
			
			// Builds the tree inside the composite. getViewer is read only after this call, so the
			// tree exists when the cell editors are attached to it.
			this.dataViewerComposite[index].work();
			
			final TreeViewer dataViewer = this.dataViewerComposite[index].getViewer();
			
			Composite buttonComposite = new Composite(this.dataSection[index], SWT.NONE);
			gData = new GridData(GridData.FILL_VERTICAL);
			buttonComposite.setLayoutData(gData);
			glayout = new GridLayout();
			glayout.numColumns = 1;
			buttonComposite.setLayout(glayout);
			
			if (this.addButton == null) {
				this.addButton = new Button[DTO_COUNT];
			}
			this.addButton[index] = new Button(buttonComposite, SWT.PUSH);
			this.addButton[index].setText(EditorMessages.getString("TestInputDataFormPage.dataSection.addButton"));
			gData = new GridData(GridData.FILL_HORIZONTAL);
			this.addButton[index].setLayoutData(gData);
			// Every button starts disabled. Only the refresh helpers, which run on selection
			// changes and after each button action, change that state.
			this.addButton[index].setEnabled(false);
			this.addButton[index].addSelectionListener(new SelectionListener() {
				public void widgetDefaultSelected(SelectionEvent e) {
				}
				
				public void widgetSelected(SelectionEvent e) {
					// Asks the selected field's parent object to add an array entry for that
					// field. The slot's tree is then rebuilt from its data object so the new row
					// appears, and the buttons are re-evaluated for the same selectedField.
					selectedField.getParentDataObject().addDataFieldArray(selectedField);
					dataViewerComposite[index].updateViewer((TestDataObjectModel) selectedOperation.getInputDataObject().get(index));
					refreshArrayButtons(index);
				}
			});
			
			if (this.removeButton == null) {
				this.removeButton = new Button[DTO_COUNT];
			}
			this.removeButton[index] = new Button(buttonComposite, SWT.PUSH);
			this.removeButton[index].setText(EditorMessages.getString("TestInputDataFormPage.dataSection.removeButton"));
			gData = new GridData(GridData.FILL_HORIZONTAL);
			this.removeButton[index].setLayoutData(gData);
			this.removeButton[index].setEnabled(false);
			this.removeButton[index].addSelectionListener(new SelectionListener() {
				public void widgetDefaultSelected(SelectionEvent e) {
				}
				
				public void widgetSelected(SelectionEvent e) {
					// Removes the selected field from its parent object, rebuilds the tree and
					// re-evaluates the array buttons.
					selectedField.getParentDataObject().removeDataFieldModel(selectedField);
					dataViewerComposite[index].updateViewer((TestDataObjectModel) selectedOperation.getInputDataObject().get(index));
					refreshArrayButtons(index);
				}
			});
			
			if (this.addMapDataButton == null) {
				this.addMapDataButton = new Button[DTO_COUNT];
			}
			this.addMapDataButton[index] = new Button(buttonComposite, SWT.PUSH);
			this.addMapDataButton[index].setText(EditorMessages.getString("TestInputDataFormPage.dataSection.addMapDataButton"));
			gData = new GridData(GridData.FILL_HORIZONTAL);
			gData.widthHint = 100;
			this.addMapDataButton[index].setLayoutData(gData);
			this.addMapDataButton[index].setEnabled(false);
			this.addMapDataButton[index].addSelectionListener(new SelectionListener() {
				public void widgetDefaultSelected(SelectionEvent e) {
				}
				
				public void widgetSelected(SelectionEvent e) {
					// Adds a map data entry under the selected field itself, not under its parent.
					selectedField.addMapDataField();
					dataViewerComposite[index].updateViewer((TestDataObjectModel) selectedOperation.getInputDataObject().get(index));
					refreshMapDataButtons(index);
				}
			});
			
			if (this.removeMapDataButton == null) {
				this.removeMapDataButton = new Button[DTO_COUNT];
			}
			this.removeMapDataButton[index] = new Button(buttonComposite, SWT.PUSH);
			this.removeMapDataButton[index].setText(EditorMessages.getString("TestInputDataFormPage.dataSection.removeMapDataButton"));
			gData = new GridData(GridData.FILL_HORIZONTAL);
			gData.widthHint = 100;
			this.removeMapDataButton[index].setLayoutData(gData);
			this.removeMapDataButton[index].setEnabled(false);
			this.removeMapDataButton[index].addSelectionListener(new SelectionListener() {
				public void widgetDefaultSelected(SelectionEvent e) {
				}
				
				public void widgetSelected(SelectionEvent e) {
					// Removes the selected field from its parent data object, then refreshes only
					// the map-data buttons.
					selectedField.getParentDataObject().removeDataFieldModel(selectedField);
					dataViewerComposite[index].updateViewer((TestDataObjectModel) selectedOperation.getInputDataObject().get(index));
					refreshMapDataButtons(index);
				}
			});
			
			// gData here is the layout data of the last button created above.
			registerExpandableButtons(
					buttonComposite,
					this.dataViewerComposite[index].getViewer(), gData);
			
			// One text editor per tree column. canModify below decides which cells actually open,
			// so only columns 0, 2 and 4 are editable.
			CellEditor[] editor = new CellEditor[5];
			editor[0] = new TextCellEditor(dataViewer.getTree());
			editor[1] = new TextCellEditor(dataViewer.getTree());
			editor[2] = new TextCellEditor(dataViewer.getTree());
			editor[3] = new TextCellEditor(dataViewer.getTree());
			editor[4] = new TextCellEditor(dataViewer.getTree());
						

			dataViewer.addSelectionChangedListener(new ISelectionChangedListener() {
				public void selectionChanged(SelectionChangedEvent event) {
					try {
						StructuredSelection ssel = (StructuredSelection) event
								.getSelection();
						// The cast assumes every tree element is a TestDataFieldModel. Any failure
						// is printed, so a bad selection leaves the buttons as they were.
						selectedField = (TestDataFieldModel) ssel.getFirstElement();
						refreshArrayButtons(index);
						refreshMapDataButtons(index);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			dataViewer.setCellEditors(editor);
			
			dataViewer.setCellModifier(new ICellModifier() {

				public boolean canModify(Object element, String property) {
					// Column 4 holds the value. It is editable for every field except those whose
					// type is "include", whichever operation type is selected.
					if (dataViewer.getColumnProperties()[4].equals(property)) {
						if (element instanceof TestDataFieldModel) {
							if ("include".equals(((TestDataFieldModel) element)
									.getFieldType())) {
								return false;
							}
							if ("SVC_OPERATION".equals(selectedOperation.getOperationType())) {
								return true;
							} else {
								return true;
							}
						}
					} else if (dataViewer.getColumnProperties()[0].equals(property) ||
							dataViewer.getColumnProperties()[2].equals(property)){
						if (element instanceof TestDataFieldModel) {
							TestDataFieldModel testDataFieldModel = (TestDataFieldModel) element;
							if (testDataFieldModel != null && testDataFieldModel.isMapDataObjectField()) {
								return true;
							}
						}
					}
					
					return false;
				}

				public Object getValue(Object element, String property) {
					
					// A placeholder object is returned for elements that are not fields and for
					// columns that canModify never allows.
					if (!(element instanceof TestDataFieldModel)) {
						return new Object();
					}
					
					if (dataViewer.getColumnProperties()[4].equals(property)) {
						return ((TestDataFieldModel) element).getValue();
					} else {
						if (dataViewer.getColumnProperties()[0].equals(property)) {
							if (element instanceof TestDataFieldModel && ((TestDataFieldModel) element).isMapDataObjectField()) {
								return ((TestDataFieldModel) element).getPhysicalName();
							}
						} else if (dataViewer.getColumnProperties()[2].equals(property)) {
							if (element instanceof TestDataFieldModel && ((TestDataFieldModel) element).isMapDataObjectField()) {
								return ((TestDataFieldModel) element).getFieldType();
							}
						}
					}
					return new Object();
					
				}

				public void modify(Object element, String property, Object value) {
					// JFace passes the tree item here, not the model element, so the field is read
					// from the item's data.
					TreeItem item = (TreeItem) element;
					
					TestDataFieldModel field = (TestDataFieldModel) item.getData();
					
					if (dataViewer.getColumnProperties()[4].equals(property)) {
						// Every edit is tagged "INPUT_DATA_MODIFIED". The map checks mirror
						// canModify, so name and type are changed only for map data fields.
						field.modifyValue("INPUT_DATA_MODIFIED", value.toString());
					} else if (dataViewer.getColumnProperties()[0].equals(property)) {
						if (field != null && field.isMapDataObjectField()) {
							field.modifyPhysicalName("INPUT_DATA_MODIFIED", value.toString());
						}
					} else if (dataViewer.getColumnProperties()[2].equals(property)) {
						if (field != null && field.isMapDataObjectField()) {
							field.modifyFieldType("INPUT_DATA_MODIFIED", value.toString());
						}
					}
					
					// Refreshes the tree so the edited value shows in the row.
					dataViewer.refresh();
				}

			});
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	protected void updateViewerStatus() {
	}
	
	protected void updateInputData(IFile refTestData) {
		try {
			// Reads and unmarshals the whole file first. A read or parse failure lands in the
			// generic catch and shows the error dialog.
			TestDataType testData = TestCaseContext.unmarshal(refTestData.getContents());
			
			List<TestDataObjectModel> testDataObjectModelList = this.selectedOperation.getInputDataObject();
			// With no input data object there is nothing to copy into, so a warning is shown and
			// nothing changes.
			if (testDataObjectModelList.size() == 0) {
				MessageDialog.openWarning(getSite().getShell(), "Error", "오퍼레이션 탭에서 dto를 먼저 선택해주세요.");
				return;
			}
			
			//TODO 일단 dto는 1개로 가정
			TestDataObjectModel testDataObject = testDataObjectModelList.get(0);
			List<TestDataFieldModel> modelList = testDataObject.getDataFieldModelList();
			List<TestDataFieldType> fieldList = testData.getTestDataField();
			// Values are matched by position and name. A structure mismatch raises
			// IllegalArgumentException, which turns into the warning below.
			copyTestValue(modelList, fieldList);
			this.dataViewerComposite[0].getViewer().refresh();

		} catch (IllegalArgumentException e) {
			// Fields copied before the mismatch was found keep their new values, because nothing
			// is rolled back.
			MessageDialog.openWarning(getSite().getShell(), "Error", "DTO 구조가 일치하지 않습니다.");
			
		} catch(Exception e) {
			e.printStackTrace();
			MessageDialog.openError(getSite().getShell(), "File read error", "failed to unmarshal testdata file");
		}
	}

	private void copyTestValue(List<TestDataFieldModel> modelList, List<TestDataFieldType> fieldList) {
		// The lists must have the same length. Example: 3 model fields and 2 file fields throw
		// before anything is copied.
		if (modelList.size() != fieldList.size()) {
			throw new IllegalArgumentException();
		}
		
		// The two length tests are equal after the size check. At each index the physical name
		// must equal the file's field name.
		for (int i = 0; i < modelList.size() && i < fieldList.size(); i++) {
			TestDataFieldModel model = modelList.get(i);
			TestDataFieldType field = fieldList.get(i);

			// Example: with model [ID, NAME] and file [ID, CODE], index 0 is copied and index 1
			// throws, leaving ID already updated.
			if (!model.getPhysicalName().equals(field.getFieldName())) {
				throw new IllegalArgumentException();
			}
			
			// When the model field has a non-empty array marker and both sides have include
			// fields, the nested fields are copied recursively with the same matching rules.
			if (!StringUtil.isEmpty(model.getArray())) {
				if (model.getIncludeFields() != null && field.getIncludeDataObject() != null && field.getIncludeDataObject().getTestDataField() != null) {
					copyTestValue(Arrays.asList(model.getIncludeFields()), field.getIncludeDataObject().getTestDataField());
				}
			}
			
			// The field's own value is written after any nested copy. Array fields therefore also
			// receive the file's top-level value.
			model.modifyValue("INPUT_DATA_MODIFIED", field.getValue());
		
		}
		
	}
	
	private void createDataMasterSection(IManagedForm managedForm, Composite parent) {
		try {
			Composite client = this.createSection(managedForm, parent, 
					EditorMessages.getString("TestInputDataFormPage.operationSection.sectionLabel"), 
					EditorMessages.getString("TestInputDataFormPage.operationSection.sectionDescription"), 
					1, true);
			
			GridLayout layout = new GridLayout();
			layout.numColumns = 1;
			layout.marginWidth = 2;
			layout.marginHeight = 2;
				
			client.setLayout(layout);
			GridData gd = new GridData(GridData.FILL_BOTH);
	
			client.setLayoutData(gd);
			gd = new GridData(GridData.FILL_BOTH | GridData.VERTICAL_ALIGN_FILL);
			
			operationViewerComposite = OperationViewerCompositeFactory.getOperationViewerComposite(this.model, client, SWT.BORDER);
			operationViewerComposite.setInput(this.model);
			
			operationViewerComposite.setLayoutData(gd);
			operationViewerComposite.setLayout(layout);
			
			StructuredViewer operationViewer = operationViewerComposite.getViewer();
			
			operationViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			
				public void selectionChanged(SelectionChangedEvent event) {
					IStructuredSelection ssel = (IStructuredSelection) event.getSelection();
					Object obj = ssel.getFirstElement();
					
					if (obj instanceof TestOperationModel) {
						selectedOperation = (TestOperationModel) ssel.getFirstElement();
						if (selectedOperation != null) {
							operationViewerComposite.fireSelectionChanged(selectedOperation);
							updateDetail();
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public void updateDetail() {
		try {
			if (this.selectedOperation != null) {
				// The slots stay editable only when the operation belongs to the page's current
				// model. Otherwise they stay visible but disabled.
				if (getModel() != null && getModel().equals(this.selectedOperation.getParent())) {
					for (int i = 0; i < this.dataViewerComposite.length; i++) {
						dataSection[i].setEnabled(true);
						dataViewerComposite[i].setEnabled(true);
					}
				} else {
					for (int i = 0; i < this.dataViewerComposite.length; i++) {
						dataSection[i].setEnabled(false);
						dataViewerComposite[i].setEnabled(false);
					}
				}
				
				if (this.selectedOperation.getInputDataObject() != null) {
					if (this.refTestDataText != null && this.selectedOperation != null && !StringUtil.isEmpty(selectedOperation.getInputDataRef(0))) {
						this.refTestDataText.setText(this.selectedOperation.getInputDataRef(0));
					}
					// Slot i shows the operation's i-th input data object when one exists and is
					// hidden otherwise. Example: an operation with no input objects hides slot 0.
					for (int i = 0; i < this.dataViewerComposite.length; i++) {
						if (this.selectedOperation.getInputDataObject().size() > i) {
							dataSection[i].setVisible(true);
							TestDataObjectModel testDataObject = (TestDataObjectModel) this.selectedOperation.getInputDataObject().get(i);
							dataViewerComposite[i].updateViewer(testDataObject);
						} else {
							dataSection[i].setVisible(false);
						}
					}
				}
			}
		} catch (Exception e) {
			// Failures are printed and leave the page as it was, so a partial refresh can remain
			// on screen.
			e.printStackTrace();
		}
	}
}
