/*
 * Shows a modal, resizable dialog that lists operation source files found anywhere under the
 * project's /meta folder and returns the operations the user picks. When the dialog area is built,
 * the folder tree is walked once into a flat list that becomes the table input, and a name filter
 * driven by the type combo and the search text narrows the visible rows. Each selection change or
 * double-click runs selectOperation, which turns the first selected row into the result array. OK
 * closes the dialog only once that array is non-null, and getOperations then hands it to the
 * caller.
 */
package com.alveria.proobject.tools.tester.ui.dialog;

import com.alveria.proobject.studio.probuilder.util.StringMatcher;
import com.alveria.proobject.tools.tester.TestSuitePlugin;
import com.alveria.proobject.tools.tester.ui.editor.model.AbstractTestRootModel;
import com.alveria.proobject.tools.tester.ui.editor.model.TestOperationModel;
import com.alveria.proobject.tools.tester.util.ModelUtils;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * 오퍼레이션 선택 대화상자 입니다.
 * 
 * 
 */
public class OperationSelectionDialog extends Dialog {

	private IProject project;
	private TableViewer viewer;
	protected Table table;
	protected TreeColumn[] column;
	protected String[] columnName;
	private Object[] selectedOperations; // 최종적으로 선택된 Operation(서비스오브젝트, 잡오브젝트, 서버오브젝트자체, TestOperationModel), 여려개일 수 있음

	/**
	 * Flat list of every matching file under /meta; updateViewer replaces it with a new list
	 * rather than clearing it, so the viewer always gets a fresh collection as input.
	 */
	private List resourceList = new LinkedList();
	/**
	 * Created only after updateViewer has set the table input, so it is still null during that
	 * first fill; the combo and text listeners use it only on user events, after the dialog area
	 * is built.
	 */
	private OperationFilter filter;
	private boolean multiSelectEnabled;
	private AbstractTestRootModel parentModel;

	// 오브젝트 종류
	private static String[] serviceTypeArr = { "ServiceObejct" };
	/**
	 * Holds the combo text last seen by either listener; it starts as the first type and is read
	 * back through getObjectType.
	 */
	private String objectType = serviceTypeArr[0];



	/**
	 * Clears any result from an earlier showing, so OK does nothing until a row is picked again.
	 */
	public int open() {
		selectedOperations = null;
		return super.open();
	}

	/**
	 * Adds SWT.RESIZE to the inherited shell style so the table can be enlarged; parentModel is
	 * kept so selectOperation can resolve a chosen file's operations.
	 */
	public OperationSelectionDialog(AbstractTestRootModel parentModel, Shell parent, IProject project, boolean multiSelectEnabled) {

		super(parent);

		this.parentModel = parentModel;
		this.project = project;
		int shellStyle = getShellStyle();

		this.multiSelectEnabled = multiSelectEnabled;
		setShellStyle(shellStyle | SWT.RESIZE);
	}

	protected Control createDialogArea(Composite parent) {

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setLayout(gridLayout);

		gridLayout = new GridLayout();

		gridLayout.numColumns = 1;

		Composite client = new Composite(composite, SWT.NONE);
		GridData gData = new GridData(GridData.FILL_HORIZONTAL);
		// With the client filling horizontally, this 500-pixel hint sets the dialog's initial
		// width.
		gData.widthHint = 500;
		client.setLayoutData(gData);
		client.setLayout(gridLayout);

		client.getShell().setText(TestSuitePlugin.getResourceString("OperationDialog.openOperation"));

		gData = new GridData(GridData.FILL_HORIZONTAL);

		// Service Object Type Combo
		Label label = new Label(client, SWT.NONE);
		label.setText(TestSuitePlugin.getResourceString("OperationDialog.selectType"));
		final CCombo combo = new CCombo(client, SWT.BORDER);
		combo.setItems(serviceTypeArr);
		combo.setText(serviceTypeArr[0]);
		// Read-only, so the text always equals one of the serviceTypeArr entries that the
		// listeners compare against.
		combo.setEditable(false);
		gData = new GridData(GridData.FILL_HORIZONTAL);
		combo.setLayoutData(gData);
		combo.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				String value = combo.getText().toString().trim();
				if (value.equals(serviceTypeArr[0])) {
					// This pattern omits the search text, so after a type change rows are filtered
					// by extension alone until the text is edited again.
					filter.setFilter("*.so", true, false);
				} else if (value.equals(serviceTypeArr[1])) {
					filter.setFilter("*.jo", true, false);
				} else {
					filter.setFilter(".so", true, false);
				}
				// objectType 저장
				setObjectType(value);

				viewer.refresh();
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		// Filtering Text
		label = new Label(client, SWT.NONE);
		label.setText(TestSuitePlugin.getResourceString("OperationDialog.selectOperation"));
		label.setLayoutData(gData);

		final Text operation = new Text(client, SWT.BORDER | SWT.SINGLE);
		operation.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				String extension = combo.getText().toString().trim();
				setObjectType(extension);
				if (extension.equals(serviceTypeArr[0])) {
					extension = "*.so";
				} else if (extension.equals(serviceTypeArr[1])) {
					extension = "*.jo";
				} else {
					extension = "*.so";
				}

				// Typed text goes in front of the extension pattern; for example "Cust" with the
				// first type gives "Cust*.so", and setFilter then appends '*' to make "Cust*.so*".
				filter.setFilter(operation.getText() + extension, true, false);
				viewer.refresh();
			}
		});

		gData = new GridData(GridData.FILL_HORIZONTAL);
		operation.setLayoutData(gData);

		label = new Label(client, SWT.NONE);
		label.setText(TestSuitePlugin.getResourceString("OperationDialog.searchResult"));

		createOperationTreeViewer(client);

		return composite;
	}

	/**
	 * Hides IFile rows whose name fails the current pattern; every other element is kept, and so
	 * is every row while no pattern is set.
	 */
	class OperationFilter extends ViewerFilter {

		private String namePattern;
		private StringMatcher fNameMatcher;

		public void setFilter(String namePattern, boolean ignoreCase, boolean ignoreWildCards) {
			this.namePattern = namePattern;
			// Matching is case-insensitive with wildcards active, and a trailing '*' is always
			// appended, so "*.so" becomes "*.so*".
			fNameMatcher = new StringMatcher(namePattern + '*', ignoreCase, ignoreWildCards);
		}

		@Override
		public boolean select(Viewer viewer, Object parentElement, Object element) {

			if ((namePattern == null) || (namePattern.length() == 0)) {
				return true;
			}

			if (fNameMatcher == null) {
				return true;
			}
			if (element instanceof IResource) {
				if (element instanceof IFile) {
					IFile file = (IFile) element;
					String simpleName = file.getName();
					// Only the file name is matched, not its folder path.
					return fNameMatcher.match(simpleName);
				}
				return true;
			}

			return true;
		}
	}

	private void createOperationTreeViewer(Composite parent) {

		// Without SWT.MULTI the table allows one selected row at a time.
		viewer = new TableViewer(parent, SWT.BORDER | SWT.V_SCROLL);

		table = viewer.getTable();
		GridData gData = new GridData(GridData.FILL_HORIZONTAL);
		gData.heightHint = 300;
		table.setLayoutData(gData);

		viewer.setContentProvider(new IStructuredContentProvider() {

			// The input is the resource list from updateViewer; any input that is not a Collection
			// yields null.
			public Object[] getElements(Object inputElement) {
				if (inputElement instanceof Collection)
					return ((Collection) inputElement).toArray();
				return null;
			}

			public void dispose() {
			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}
		});

		viewer.setLabelProvider(new ILabelProvider() {

			public Image getImage(Object element) {
				if (element instanceof IFile) {
					IFile file = (IFile) element;

					// The file extension picks the plugin image key; files with any other
					// extension, and elements that are neither files nor operation models, get no
					// image.
					if ("jo".equals(file.getFileExtension())) {
						return TestSuitePlugin.getDefault().getImage("job_object");
					} else if ("so".equals(file.getFileExtension())) {
						return TestSuitePlugin.getDefault().getImage("svc_object");
					} else if ("md".equals(file.getFileExtension())) {
						return TestSuitePlugin.getDefault().getImage("biz_object");
					} else if ("persist".equals(file.getFileExtension())) {
						return TestSuitePlugin.getDefault().getImage("persist");
					} else if ("do".equals(file.getFileExtension())) {
						return TestSuitePlugin.getDefault().getImage("data_object");
					} else if ("view".equals(file.getFileExtension())) {
						return TestSuitePlugin.getDefault().getImage("view");
					} else if ("execute".equals(file.getFileExtension())) {
						return TestSuitePlugin.getDefault().getImage("execute");
					}
				} else if (element instanceof TestOperationModel) {
					return TestSuitePlugin.getDefault().getImage("tr_function.gif");
				}
				return null;
			}

			public String getText(Object element) {
				if (element instanceof IFile) {
					return ((IFile) element).getName();
				} else if (element instanceof TestOperationModel) {
					TestOperationModel operationModel = ((TestOperationModel) element);
					// Service operations show their function name; every other operation type,
					// listed here or not, shows its method name.
					if ("SVC_OPERATION".equals(operationModel.getOperationType())) {
						return ((TestOperationModel) element).getFnName();
					} else if ("BIZ_OPERATION".equals(operationModel.getOperationType())) {
						return ((TestOperationModel) element).getMethodName();
					} else if ("DATA_OPERATION".equals(operationModel.getOperationType())) {
						return ((TestOperationModel) element).getMethodName();
					}
					return ((TestOperationModel) element).getMethodName();
				} else {
					return "unknown";
				}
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

		viewer.addDoubleClickListener(new IDoubleClickListener() {

			public void doubleClick(DoubleClickEvent event) {
				// OK is triggered only when the double-clicked row produced a result, so
				// double-clicking anything else leaves the dialog open.
				IStructuredSelection selection = (IStructuredSelection) event.getSelection();
				if (selectOperation(selection)) {
					okPressed();
				}
			}
		});

		viewer.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {

				IStructuredSelection selection = (IStructuredSelection) event.getSelection();
				// A single click only records the result; the user still confirms with OK.
				selectOperation(selection);
			}
		});

		// set valuse
		updateViewer();

		// The filter is added after the input is set; adding it refreshes the viewer, so only .so
		// files show at first, matching the combo's default.
		filter = new OperationFilter();
		filter.setFilter("*.so", true, false);
		viewer.addFilter(filter);
	}

	/**
	 * Operation을 선택했을 때,
	 * 
	 * @param selection
	 * @return 파일 또는 TestOperationModel이 선택되었으면 true, 아니면 false
	 */
	protected boolean selectOperation(IStructuredSelection selection) {
		// Cleared first, so a row that is neither a file nor an operation model leaves no stale
		// result behind.
		selectedOperations = null;
		if (selection.getFirstElement() instanceof IFile) {
			// A file is expanded into its child operations under parentModel, and the returned
			// array becomes the result.
			selectedOperations = ModelUtils.getChildOperations(parentModel, (IFile) selection.getFirstElement());
			return true;
		} else if (selection.getFirstElement() instanceof TestOperationModel) {
			// A single operation model is wrapped as a one-element result.
			selectedOperations = new Object[] { selection.getFirstElement() };
			return true;
		} else {
			selectedOperations = null;
			return false;
		}

	}

	private void updateViewer() {
		// Scans the project's meta folder and rebuilds the list from scratch, so calling this
		// again does not duplicate entries.
		IFolder folder = project.getFolder("/meta");

		// 파일 리스트를 다시 리셋
		resourceList = new LinkedList();
		getFiles(folder, resourceList);
		viewer.setInput(resourceList);

	}

	private void getFiles(IFolder rootFolder, List resourceList) {
		try {
			// members() gives direct children only; subfolders are handled by recursion, so files
			// at any depth end up in one flat list in traversal order.
			IResource[] resources = rootFolder.members();
			for (int i = 0; i < resources.length; i++) {
				if (resources[i].getType() == IResource.FILE) {
					// 확장자가 so, md, do, persist, view, execute, jo 파일만 아래에 삽입함
					if ("so".equals(resources[i].getFileExtension()) || "md".equals(resources[i].getFileExtension()) || "do".equals(resources[i].getFileExtension())
							|| "persist".equals(resources[i].getFileExtension()) || "view".equals(resources[i].getFileExtension())
							|| "execute".equals(resources[i].getFileExtension()) || "jo".equals(resources[i].getFileExtension())) {
						// The extension test uses equals, so it is case-sensitive; a file ending
						// in "SO" is skipped.
						resourceList.add(resources[i]);
					}
				} else if (resources[i].getType() == IResource.FOLDER) {
					getFiles((IFolder) resources[i], resourceList);
				}
			}
		} catch (Exception e) {
			// On failure, such as a meta folder that does not exist, the error is printed and only
			// this level stops: files already added stay in the list, and a failing subfolder does
			// not end its parent's loop.
			e.printStackTrace();
			return;
		}
	}

	protected void cancelPressed() {
		super.cancelPressed();
	}

	/**
	 * 선택된 Operation이 없으면 창을 닫지 않음
	 */

	protected void okPressed() {
		// Nothing was selected
		if (this.selectedOperations == null)
			return;
		// Reached only after a result has been recorded; the dialog then closes with the OK return
		// code.
		super.okPressed();
	}

	/**
	 * 확인된 결과 리턴
	 * */
	public Object[] getOperations() {
		// Returns the last recorded selection; cancelling does not clear it, so callers should
		// check the return code of open first.
		return selectedOperations;
	}

	protected void computeResult() {
	}

	public String getObjectType() {
		return objectType;
	}

	/**
	 * Both the combo and the text listener call this with the raw combo text.
	 */
	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}


}
