/*
 * Base for the test editor's form pages: holds the model shown, passes the dirty state to the
 * owning editor, keeps page-change listeners and notifies them by index. Static helpers build a
 * titled section with a grid client composite, add expand-all and collapse-all buttons for a tree
 * viewer, and set add/remove button enablement for array fields and map data fields of a selected
 * data field.
 */
package com.alveria.proobject.tools.tester.ui.editor.page;

import com.alveria.proobject.studio.probuilder.util.StringUtil;
import com.alveria.proobject.tools.tester.ui.editor.AbstractFormEditor;
import com.alveria.proobject.tools.tester.ui.editor.EditorMessages;
import com.alveria.proobject.tools.tester.ui.editor.model.AbstractModel;
import com.alveria.proobject.tools.tester.ui.editor.model.AbstractTestRootModel;
import com.alveria.proobject.tools.tester.ui.editor.model.TestDataFieldModel;
import com.alveria.proobject.tools.tester.ui.editor.model.TestDataObjectModel;

import java.util.List;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

public abstract class AbstractFormPage extends FormPage {
	
	/**
	 * Public field; getModel returns the same object typed as AbstractModel.
	 */
	public AbstractTestRootModel model;
	private ListenerList listenerList = new ListenerList();
	private AbstractFormEditor editor;
	/**
	 * Read once in the constructor; AbstractOperationDetailFormPage skips detail updates while it
	 * is null.
	 */
	protected IEditorInput input;	
	
	public AbstractFormPage(AbstractFormEditor editor, String id, String title) {
		super(editor, id, title);
		this.editor = editor;
		this.input = editor.getEditorInput();
	}

	/**
	 * The dirty flag lives on the editor, so every page of that editor shares it.
	 */
	public void setDirty(boolean isDirty) {
		this.editor.setDirty(isDirty);
	}

	/**
	 * @return Returns the model.
	 */
	public AbstractModel getModel() {
		return model;
	}

	/**
	 * @param model The model to set.
	 */
	public void setModel(AbstractTestRootModel model) {
		this.model = model;
	}

	public void addPageListener(IPageChangeListener pageChangeListner){
		listenerList.add(pageChangeListner);
	}
	
	public void removePageListenter(IPageChangeListener pageChangeListner){
		listenerList.remove(pageChangeListner);
	}
	
	/**
	 * Iterates the array from getListeners, so a listener added or removed during the loop does
	 * not disturb it; entries that are not IPageChangeListener are skipped.
	 */
	public void firePageChange(int index){
		Object [] listeners = listenerList.getListeners();
		for(int i = 0; i < listeners.length; i++){
			if(listeners[i] instanceof IPageChangeListener){
				IPageChangeListener pageChangeListner = (IPageChangeListener)listeners[i];
				pageChangeListner.pageChanged(index);
			}
		}
	}
	
	/**
	 * Creates a client composite with the given number of columns, using
	 * the toolkit to create a composite within a section.
	 */
	protected Composite createSection(
		IManagedForm managedForm,
		Composite parent,
		String title,
		String desc,
		int numColumns,
		boolean sectionExpanded) {

		// Delegates with expandable true, so sections made this way get a twistie.
		return createSection(managedForm, parent, title, desc, numColumns, sectionExpanded, true);
	}

	/**
	 * Creates a client composite with the given number of columns, using
	 * the toolkit to create a composite within a section.
	 */
	protected Composite createSection(
		IManagedForm managedForm,
		Composite parent,
		String title,
		String desc,
		int numColumns,
		boolean sectionExpanded,
		boolean expandable) {

		// The form is kept final so the expansion listener below can reflow it.
		final ScrolledForm form = managedForm.getForm();
		final FormToolkit toolkit = managedForm.getToolkit();		
		
		Section section = null;
		// EXPANDED is added only when sectionExpanded is true, and TWISTIE only when expandable is
		// true.
		if (sectionExpanded)
			section = toolkit.createSection(parent, Section.TITLE_BAR | Section.DESCRIPTION | Section.EXPANDED | (expandable ? Section.TWISTIE : 0));
		else
			section = toolkit.createSection(parent, Section.TITLE_BAR | Section.DESCRIPTION | (expandable ? Section.TWISTIE : 0));

		section.setText(title);
		section.setDescription(desc);

		GridLayout layout = new GridLayout();
		section.setLayout(layout);

		// GridData only applies under a GridLayout parent, so other layouts leave the section's
		// layout data unset.
		if(parent.getLayout() instanceof GridLayout){
			section.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		}
		Composite client = toolkit.createComposite(section);
		// Zero margins keep the client flush with the section; numColumns sets the grid the
		// caller's controls fill.
		layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.numColumns = numColumns;
		client.setLayout(layout);
		
		// Reflow lets the scrolled form recompute its size and scroll bars after the section opens
		// or closes.
		section.addExpansionListener(new ExpansionAdapter() {
		public void expansionStateChanged(ExpansionEvent e) {
			form.reflow(false);
		}
		});
	
		GridData gd = new GridData(GridData.FILL_VERTICAL | GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_VERTICAL);
		client.setLayoutData(gd);
		section.setClient(client);
		return client;
	}
	
	/**
	 * With a null field only remove is disabled and add keeps its state; a field without a parent
	 * returns with both unchanged. Example: array "3" with 3 siblings makes isMax true, so add is
	 * disabled and remove enabled.
	 */
	protected static void refreshArrayButtons(TestDataFieldModel selectedField, TestDataObjectModel dataModel, Button addButton, Button removeButton){
		if(selectedField == null) {
			removeButton.setEnabled(false);
			return;
		}
		
		TestDataObjectModel parent = selectedField.getParentDataObject();
		if(parent == null) return;
		
		int siblings = parent.getSiblingCount(selectedField);
		
		// Any non-empty array value marks the field as an array, whether a number or a field name.
		boolean isArray = !StringUtil.isEmpty(selectedField.getArray());
		boolean isMax = false;
		if(isArray){
			String regex = "[0-9]+";
			// A value that is not numeric names another field whose value holds the size. When no
			// field has that name, or its value is empty or not a number, isMax stays false.
			boolean isConstant = selectedField.getArray().matches(regex);
			if(!isConstant){
				String fieldName = selectedField.getArray();
				List<TestDataFieldModel> listModelList = dataModel.getDataFieldModelList();
				for(int i = 0; i < listModelList.size(); i++){
					TestDataFieldModel model = listModelList.get(i);
					// The regex check before parseInt skips non-numeric values instead of
					// throwing; example: array "cnt", field cnt valued "5", 2 siblings gives isMax
					// false, so add stays enabled.
					if(model.getLogicalName().equals(fieldName) && StringUtil.nvl(model.getValue()).matches(regex)){
						int size  = Integer.parseInt(model.getValue());
						isMax = size <= siblings;
						break;
					}
				}
			}else{
				int size = Integer.parseInt(selectedField.getArray());
				isMax = size <= siblings;
			}
		}
		// Add is on only for an array still under its size; remove needs at least one sibling.
		addButton.setEnabled(isArray && !isMax);
		removeButton.setEnabled(isArray && siblings > 0);
	}
	
	/**
	 * selectedField must not be null. Add is enabled only for an include of MapDataObject from
	 * com/renmeno/proobject/dataobject.
	 */
	protected static void refreshMapDataButtons(TestDataFieldModel selectedField, TestDataObjectModel dataModel, Button addMapDataButton, Button removeMapDataButton){
		// Each getter is checked for null, so a missing type, name or path just disables add; the
		// remove state depends only on isMapDataObjectField.
		if(selectedField.getFieldType() != null && selectedField.getFieldType().equals("include")){
			if(selectedField.getIncludeStructureName() != null && 
					selectedField.getIncludeStructureName().equals("MapDataObject") &&
					selectedField.getIncludeStructurePath() != null &&
					selectedField.getIncludeStructurePath().equals("com/renmeno/proobject/dataobject")){
				addMapDataButton.setEnabled(true);
			}else{
				addMapDataButton.setEnabled(false);
			}
		}else{
			addMapDataButton.setEnabled(false);
		}
		
		if(selectedField.isMapDataObjectField()){
			removeMapDataButton.setEnabled(true);
		}else{
			removeMapDataButton.setEnabled(false);
		}
	}
	
	/**
	 * Each button gets its own copy of gd, because a grid layout needs one GridData per control.
	 */
	protected static void registerExpandableButtons(Composite parent, final TreeViewer viewer, GridData gd) {
		// Both listeners act on the same viewer; the buttons are placed in parent in the order
		// expand then collapse.
		Button expandAll = new Button(parent, SWT.PUSH);
		expandAll.setText(EditorMessages.getString("Common.tree.expandAll"));
		expandAll.setLayoutData(GridDataFactory.copyData(gd));
		expandAll.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				viewer.expandAll();
			}
		});
		
		Button collapseAll = new Button(parent, SWT.PUSH);
		collapseAll.setText(EditorMessages.getString("Common.tree.collapseAll"));
		collapseAll.setLayoutData(GridDataFactory.copyData(gd));
		collapseAll.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				viewer.collapseAll();
			}
		});
	}
}
