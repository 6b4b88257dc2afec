/*
 * Shows a test suite's contents in an Eclipse editor as a checkable tree. Each root model of the
 * suite (its operations, test cases or included suites) is a top-level node, and its members sit
 * below it. Check events write each member's selected flag back into the models, and the label
 * provider copies those flags back into the check boxes whenever labels are drawn; refreshCheckBox
 * derives each root's checked, gray or unchecked state. A context menu, rebuilt on every selection
 * change, offers add and remove actions that edit the suite and then refresh while keeping the
 * expanded nodes. setInput supplies the model that every listener compares against and the dialogs
 * the menu actions open, so it must run before the user works with the tree.
 */
package com.alveria.proobject.tools.tester.ui.editor.composite;

import com.alveria.proobject.studio.probuilder.util.StringUtil;
import com.alveria.proobject.tools.tester.TestSuiteException;
import com.alveria.proobject.tools.tester.TestSuitePlugin;
import com.alveria.proobject.tools.tester.ui.dialog.OperationSelectionDialog;
import com.alveria.proobject.tools.tester.ui.dialog.TestCaseSelectionDialog;
import com.alveria.proobject.tools.tester.ui.dialog.TestSuiteSelectionDialog;
import com.alveria.proobject.tools.tester.ui.editor.model.AbstractModel;
import com.alveria.proobject.tools.tester.ui.editor.model.AbstractTestRootModel;
import com.alveria.proobject.tools.tester.ui.editor.model.TestCaseModel;
import com.alveria.proobject.tools.tester.ui.editor.model.TestOperationModel;
import com.alveria.proobject.tools.tester.ui.editor.model.TestSuiteModel;
import com.alveria.proobject.tools.tester.ui.editor.model.TestSuiteRootModel;
import com.alveria.proobject.tools.tester.util.ModelUtils;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.dialogs.ContainerCheckedTreeViewer;

public class TestSuiteOperationTableViewerComposite extends AbstractOperationViewerComposite {
	private ContainerCheckedTreeViewer viewer;
	private TestSuiteModel model;
	private OperationSelectionDialog operationSelectionDialog;
	private TestCaseSelectionDialog testCaseSelectionDialog;
	private TestSuiteSelectionDialog testSuiteSelectionDialog;
	private MasterContentProvider masterContentProvider;
	private MasterLabelProvider masterLabelProvider;
	private Tree tree;
	/**
	 * Position in the suite's own operation list that setInput reselects; fireSelectionChanged
	 * updates it. Starting at 0 means the first operation is selected when nothing has been
	 * remembered yet.
	 */
	private int lastSelectedOperationIndex = 0;

	/**
	 * Supplies the tree structure: the top-level elements are the suite's root models, a root's
	 * children are its include models, and every other element is a leaf.
	 */
	class MasterContentProvider implements ITreeContentProvider {

		public Object[] getChildren(Object parentElement) {
			if (parentElement instanceof AbstractTestRootModel) {
				AbstractTestRootModel root = (AbstractTestRootModel) parentElement;
				return root.getIncludeModels().toArray();
			}
			// Non-root elements have no children; hasChildren returns false for them, so the
			// viewer does not ask for their children.
			return null;
		}

		public Object getParent(Object element) {
			return null;
		}

		public boolean hasChildren(Object element) {
			if (element instanceof AbstractTestRootModel) {
				List list = ((AbstractTestRootModel)element).getIncludeModels();
				// A null or empty include list gives the root no expand arrow.
				if (list != null && !list.isEmpty()) {
					return true ;
				} else {
					return false ;
				}
			}
			return false;
		}

		public Object[] getElements(Object inputElement) {
			if (inputElement instanceof TestSuiteModel) {
				TestSuiteModel testSuiteModel = (TestSuiteModel) inputElement;
				// Any input that is not a TestSuiteModel (including the null set before setInput)
				// yields no elements.
				return testSuiteModel.getRootModels().toArray(new TestSuiteRootModel[]{});
			} else {
				return null;
			}
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
	}

	/**
	 * Table-style label provider that returns the plugin's image for the model whatever the
	 * column, and no text.
	 */
	class MasterLabelProvider extends LabelProvider implements ITableLabelProvider {
		public Image getColumnImage(Object element, int columnIndex) {
			return TestSuitePlugin.getDefault().getModelImage(element);
		}

		public String getColumnText(Object element, int columnIndex) {
			return null;
		}
	}

	public TestSuiteOperationTableViewerComposite(Composite parent, int style) {
		super(parent, style);
		// Controls are built at once, but the model stays null until setInput is called.
		createControl();
	}

	public void createControl() {
		// A ContainerCheckedTreeViewer passes a check on a parent down to its children and shows a
		// parent gray when only some of its children are checked.
		viewer = new ContainerCheckedTreeViewer(this, SWT.BORDER | SWT.FULL_SELECTION);
		tree = viewer.getTree();
		GridData gData = new GridData(GridData.FILL_BOTH);
		tree.setLayoutData(gData);

		viewer.addCheckStateListener(new ICheckStateListener() {

			public void checkStateChanged(CheckStateChangedEvent event) {
				boolean checked = event.getChecked();
				Object element = event.getElement();

				if (element instanceof TestOperationModel) {
					TestOperationModel op = (TestOperationModel) element;
					// Only elements whose parent is this suite are editable here, such as its own
					// operations, but not members of an included suite. For any other element the
					// user's click is reverted at once, with this listener detached while it
					// happens, and no model is changed.
					if (!model.equals(op.getParent())) {
						viewer.removeCheckStateListener(this);
						viewer.setChecked(element, !checked);
						viewer.addCheckStateListener(this);
						return;
					}
					op.modifySelected(checked);
				} else if (element instanceof TestCaseModel) {
					TestCaseModel tc = (TestCaseModel) element;
					if (!model.equals(tc.getParent())) {
						viewer.removeCheckStateListener(this);
						viewer.setChecked(element, !checked);
						viewer.addCheckStateListener(this);
						return;
					}
					tc.modifySelected(checked);
				} else if (element instanceof TestSuiteModel) {
					TestSuiteModel rs = (TestSuiteModel) element;
					if (!model.equals(rs.getParent())) {
						viewer.removeCheckStateListener(this);
						viewer.setChecked(element, !checked);
						viewer.addCheckStateListener(this);
						return;
					}
					rs.modifySelected(checked);
				} else if (element instanceof TestSuiteRootModel) {
					TestSuiteRootModel tsr = (TestSuiteRootModel) element;
					// For root models ownership is tested through getTestSuite rather than
					// getParent.
					if(!model.equals(tsr.getTestSuite())) {
						viewer.removeCheckStateListener(this);
						viewer.setChecked(element, !checked);
						viewer.addCheckStateListener(this);
						return;
					}
					// Checking a root writes the flag into every member of its list. For example,
					// checking a TEST_CASES root with three cases calls modifySelected(true) three
					// times, while the viewer itself updates the children's boxes.
					int type = tsr.getType();
					List operationList = tsr.getOperation();
					// With a null list the viewer has already changed the boxes, but no model flag
					// is updated.
					if (operationList != null) {
						Iterator iter = operationList.iterator();
						// root type: 1 = operations, 2 = test cases, 3 = test suites
						switch (type) {
							case TestSuiteRootModel.TEST_OPERATIONS: {
								while (iter.hasNext()) {
									TestOperationModel op = (TestOperationModel) iter.next();
									op.modifySelected(checked);
								}
								break;
							}
							case TestSuiteRootModel.TEST_CASES: {
								while (iter.hasNext()) {
									TestCaseModel tc = (TestCaseModel) iter.next();
									tc.modifySelected(checked);
								}
								break;
							}
							case TestSuiteRootModel.TEST_SUITES: {
								while (iter.hasNext()) {
									TestSuiteModel rs = (TestSuiteModel) iter.next();
									rs.modifySelected(checked);
								}
								break;
							}
						}
					}
				}
			}
		});
		masterContentProvider = new MasterContentProvider();
		masterLabelProvider   = new MasterLabelProvider();
		
		viewer.setContentProvider(masterContentProvider);
		// Besides building text, this provider copies each member's isSelected into its check box,
		// so the check marks follow the models on every refresh.
		viewer.setLabelProvider(new ILabelProvider(){
			
			public Image getImage(Object element) {
				return TestSuitePlugin.getDefault().getModelImage(element);
			}

			public String getText(Object element) {
				if (element instanceof TestSuiteRootModel) {
					TestSuiteRootModel testSuiteRootModel = (TestSuiteRootModel) element;
					return testSuiteRootModel.getPhysicalName();
				} else if (element instanceof TestOperationModel) {
					TestOperationModel operationModel = (TestOperationModel)element;
					viewer.setChecked(element, operationModel.isSelected());
					
					// The description suffix stays empty unless the operation has a non-empty
					// description.
					String description = "";
					String operationDescription = operationModel.getDescription();
					if (!StringUtil.isEmpty(operationDescription)) {
						description = new StringBuilder(" - ").append(operationDescription).toString();
					}
					
					// Service operations show their function name and all other operations show
					// their method name. For example, physical name "Foo", function "run" and
					// description "smoke" give "Foo - run - smoke". String.valueOf turns a null
					// physical name into the text "null".
					if ("SVC_OPERATION".equals(operationModel.getOperationType())) {
						return new StringBuilder(String.valueOf(operationModel.getPhysicalName())).append(" - ").append(operationModel.getFnName()).append(description).toString() ;
					} else {
						return new StringBuilder(String.valueOf(operationModel.getPhysicalName())).append(" - ").append(operationModel.getMethodName()).append(description).toString() ;
					}
				} else if (element instanceof TestCaseModel) {
					TestCaseModel testCaseModel = (TestCaseModel) element;
					viewer.setChecked(element, testCaseModel.isSelected());
					// Test cases and included suites are labelled with the reference of their
					// external type.
					return testCaseModel.getExternalType().getReference() ;
				} else if (element instanceof TestSuiteModel) {
					TestSuiteModel testSuiteModel = (TestSuiteModel) element;
					viewer.setChecked(element, testSuiteModel.isSelected());
					return testSuiteModel.getExternalType().getReference() ;
				}
				// Elements of any other type are shown as "unknown".
				return "unknown" ;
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
		// When called from the constructor this input is still null, so the tree starts empty
		// until setInput supplies the suite.
		viewer.setInput(model);

		viewer.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {
				// The expanded nodes are captured when the selection changes, and the menu actions
				// below restore them after their refresh.
				Object[] expendedElement = viewer.getExpandedElements();
				// A fresh menu is built for every selection, so its items always match the element
				// selected last. The previous one is disposed first.
				if (tree.getMenu() != null) {
					tree.getMenu().dispose();
				}
				Menu menu = new Menu(tree);
				MenuItem menuItem = null;
				IStructuredSelection ssel = (IStructuredSelection) event.getSelection();
				Object obj = ssel.getFirstElement();
				if (obj instanceof TestSuiteRootModel) {
					TestSuiteRootModel rootModel = (TestSuiteRootModel) obj;
					// Roots that belong to another suite get no menu at all.
					if (!model.equals(rootModel.getTestSuite())) {
						tree.setMenu(null);
						menu.dispose();
						return;
					}
					int type = rootModel.getType();
					switch (type) {
						case TestSuiteRootModel.TEST_OPERATIONS: {
							menuItem = new MenuItem(menu, SWT.NONE);
							menuItem.setText("add operation");
							menuItem.addSelectionListener(new SelectionListener() {

								public void widgetDefaultSelected(SelectionEvent e) {
								}

								public void widgetSelected(SelectionEvent e) {
									try {
										// Null entries and entries that are not TestOperationModel
										// are skipped. Any exception from the dialog or from
										// adding is printed, and the action then ends without a
										// refresh.
										if (operationSelectionDialog.open() == Dialog.OK) {
											Object[] obj = null;
											if ((obj = operationSelectionDialog.getOperations()) != null) {
												for (int i = 0, size = obj.length; i < size; i++) {
													if (obj[i] != null && obj[i] instanceof TestOperationModel) {
														model.addOperation((TestOperationModel)obj[i]);
													}
												}
												refreshViewerWithExpendedElements(expendedElement);
											}
										}
									} catch (Exception e1) {
										e1.printStackTrace();
									}
								}
							});
							break;
						}
						case TestSuiteRootModel.TEST_CASES: {
							menuItem = new MenuItem(menu, SWT.NONE);
							menuItem.setText("add test case");
							menuItem.addSelectionListener(new SelectionListener() {

								public void widgetDefaultSelected(SelectionEvent e) {
								}

								public void widgetSelected(SelectionEvent e) {
									// Each chosen IFile is turned into a model on its own. A file
									// whose conversion throws is skipped while the others are
									// still added, and the tree is refreshed once after the whole
									// batch.
									if (testCaseSelectionDialog.open() == Dialog.OK) {
										Object[] result = testCaseSelectionDialog.getResult();
										for (int i = 0, size = result.length; i < size; i++) {
											TestCaseModel testCaseModel = null;
											try {
												testCaseModel = ModelUtils.createTestCaseModel((IFile) result[i], model, model.getProject());
											} catch (TestSuiteException e1) {
												e1.printStackTrace();
											}
											if (testCaseModel != null) {
												model.addTestCase(testCaseModel);
											}
										}
										refreshViewerWithExpendedElements(expendedElement);
									}
								}
							});
							break;
						}
						case TestSuiteRootModel.TEST_SUITES: {
							menuItem = new MenuItem(menu, SWT.NONE);
							menuItem.setText("add test suite");
							menuItem.addSelectionListener(new SelectionListener() {

								public void widgetDefaultSelected(SelectionEvent e) {
								}

								public void widgetSelected(SelectionEvent e) {
									if (testSuiteSelectionDialog.open() == Dialog.OK) {
										Object[] result = testSuiteSelectionDialog.getResult();
										for (int i = 0, size = result.length; i < size; i++) {
											TestSuiteModel testSuiteModel = null;
											try {
												// Same per-file handling as for test cases, with the
												// new suite model created under this suite and its
												// project.
												testSuiteModel = ModelUtils.createTestSuiteModel((IFile) result[i], model, model.getProject());
											} catch (TestSuiteException e1) {
												e1.printStackTrace();
											}
											if (testSuiteModel != null) {
												model.addTestSuite(testSuiteModel);
											}
										}
										refreshViewerWithExpendedElements(expendedElement);
									}
								}
							});
							break;
						}
					}
				} else if (obj instanceof TestCaseModel) {
					TestCaseModel testCaseModel = (TestCaseModel) obj;
					AbstractTestRootModel parent = testCaseModel.getParent();
					// Removal is offered only for test cases owned directly by this suite.
					if (model.equals(parent)) {
						menuItem = new MenuItem(menu, SWT.NONE);
						menuItem.setText("remove test case");
						menuItem.addSelectionListener(new SelectionListener() {

							public void widgetDefaultSelected(SelectionEvent e) {
							}

							public void widgetSelected(SelectionEvent e) {
								// obj is the element selected when the menu was built, not the
								// current selection.
								model.removeTestCase((TestCaseModel) obj);
								refreshViewerWithExpendedElements(expendedElement);
							}
						});
					}
				} else if (obj instanceof TestSuiteModel) {
					TestSuiteModel testSuiteModel = (TestSuiteModel) obj;
					AbstractTestRootModel parent = testSuiteModel.getParent();
					if (model.equals(parent)) {
						menuItem = new MenuItem(menu, SWT.NONE);
						menuItem.setText("remove test suite");
						menuItem.addSelectionListener(new SelectionListener() {

							public void widgetDefaultSelected(SelectionEvent e) {
							}

							public void widgetSelected(SelectionEvent e) {
								model.removeTestSuite((TestSuiteModel) obj);
								refreshViewerWithExpendedElements(expendedElement);
							}
						});
					}
				} else if (obj instanceof TestOperationModel) {
					
					final TestOperationModel testOperationModel = (TestOperationModel) obj;
					AbstractTestRootModel parent = testOperationModel.getParent();
					// Operations of included suites get no remove item, which matches the check
					// listener refusing to toggle them.
					if (model.equals(parent)) {
						menuItem = new MenuItem(menu, SWT.NONE);
						menuItem.setText("remove operation");
						menuItem.addSelectionListener(new SelectionListener() {

							public void widgetDefaultSelected(SelectionEvent e) {
							}

							public void widgetSelected(SelectionEvent e) {
								if (testOperationModel != null) {
									model.removeOperation(testOperationModel);
									refreshViewerWithExpendedElements(expendedElement);
								}
							}
						});
					}
				}
				// A selection with no applicable action, such as an empty selection or an element
				// of an included suite, leaves the tree without a context menu, and the unused
				// menu is disposed.
				if (menu.getItemCount() > 0) {
					tree.setMenu(menu);
				} else {
					tree.setMenu(null);
					menu.dispose();
				}
			}
		});
	}

	/**
	 * Order matters: resetting the input rebuilds the items, the root states are then recomputed,
	 * and the expanded nodes are restored last because the rebuild collapses them.
	 */
	private void refreshViewerWithExpendedElements(Object[] expendedElements) {
		viewer.setInput(model);
		refreshCheckBox();
		viewer.refresh();
		if (expendedElements != null) {
			viewer.setExpandedElements(expendedElements);
		}
	}
	/**
	 * Derives each root's tri-state from its members. For example, 2 of 3 selected gives gray, 3
	 * of 3 gives checked, and 0 of 3 gives unchecked. An empty list sets neither flag and so ends
	 * unchecked, while roots with a null list are left as they are.
	 */
	private void refreshCheckBox() {
		List rootList = model.getRootModels();
		Iterator rootIter = rootList.iterator();
		while (rootIter.hasNext()) {
			TestSuiteRootModel testSuiteRootModel = (TestSuiteRootModel)rootIter.next();
			int type = testSuiteRootModel.getType();
			List opList = testSuiteRootModel.getOperation();
			if (opList != null) {
				Iterator iter = opList.iterator();
				boolean checkedFound = false;
				boolean uncheckedFound = false;
				switch (type) {
					case TestSuiteRootModel.TEST_OPERATIONS: {
						while (iter.hasNext()) {
							TestOperationModel m = (TestOperationModel)iter.next();
							if (m.isSelected()) {
								checkedFound = true;
							} else {
								uncheckedFound = true;
							}
						}
						break;
					}
					case TestSuiteRootModel.TEST_CASES: {
						while (iter.hasNext()) {
							TestCaseModel m = (TestCaseModel)iter.next();
							if (m.isSelected()) {
								checkedFound = true;
							} else {
								uncheckedFound = true;
							}
						}
						break;
					}
					case TestSuiteRootModel.TEST_SUITES: {
						while (iter.hasNext()) {
							TestSuiteModel m = (TestSuiteModel)iter.next();
							if (m.isSelected()) {
								checkedFound = true;
							} else {
								uncheckedFound = true;
							}
						}
						break;
					}
				}
				if (checkedFound && uncheckedFound) {
					// setGrayChecked marks the root both checked and grayed.
					viewer.setGrayChecked(testSuiteRootModel, true);
				} else if (checkedFound) {
					viewer.setChecked(testSuiteRootModel, true);
				} else {
					viewer.setChecked(testSuiteRootModel, false);
				}
			}
		}
	}

	@Override
	public StructuredViewer getViewer() {
		return viewer;
	}

	@Override
	public void setInput(AbstractModel model) {
		// A model that is not a TestSuiteModel fails here with a ClassCastException.
		this.model = (TestSuiteModel)model;
		// The dialogs are recreated on every call so that they are bound to the new model and its
		// project.
		operationSelectionDialog = new OperationSelectionDialog(this.model, getShell(), this.model.getProject(), true);
		testCaseSelectionDialog  = new TestCaseSelectionDialog(getShell(), this.model.getProject(), "select test case");
		testSuiteSelectionDialog = new TestSuiteSelectionDialog(getShell(), this.model.getProject(), "select test suite", this.model);
		// The viewer is refreshed only once the content provider exists, that is, after
		// createControl has run.
		if(masterContentProvider != null) {
			viewer.setInput(model);
			refreshCheckBox();
			viewer.refresh();
			
			try
			{
				if(model != null && model instanceof TestSuiteModel)
				{
					TestSuiteModel testSuiteModel = (TestSuiteModel)model ;
					if(testSuiteModel.getOperation() != null && testSuiteModel.getOperation().size() > 0)
					{
						// Reselects the remembered operation. If removals have made the index too
						// large, the IndexOutOfBoundsException is caught and printed below and
						// nothing is selected.
						ISelection selection = new StructuredSelection(testSuiteModel.getOperation().get(lastSelectedOperationIndex)) ;
						viewer.setSelection(selection) ;
					}
				}
			}
			catch(Exception e){
				e.printStackTrace() ;
			}
			
		}
		// Deregistered before registering so that calling setInput again with the same model does
		// not add this composite a second time.
		model.removeModelListenter(this) ;
		model.addModelListener(this);
	}
	
	@Override
	public void modelChanged(String type, String property) {
		// Do not refresh tree viewer if the event caused by modifying checkbox
		if (!"CHECKED".equals(type)) {
			// Any other change resets the input, which rebuilds the whole tree.
			viewer.setInput(model);
		}
	}

	@Override
	public void fireSelectionChanged(TestOperationModel selectedOperation)
	{
		if(this.model != null && this.model instanceof TestSuiteModel)
		{
			TestSuiteModel testSuiteModel = this.model ;
			if(testSuiteModel.getOperation() != null)
			{
				// indexOf compares with equals. An operation that is not in the suite's list
				// returns -1 and leaves the previous index in place.
				int index = testSuiteModel.getOperation().indexOf(selectedOperation) ;
				if(index != -1)
					lastSelectedOperationIndex = index ;
			}
		}
	}
}
