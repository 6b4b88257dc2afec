/*
 * Builds the overview page of a test case editor as a two-column form: the left column holds the
 * name and description fields and a link to the operation page, and the right column holds the
 * launch controls and the test result. setModel stores the model and refreshes the result widgets,
 * and createFormContent builds those widgets, so either can run first. updateStatus returns early
 * until both the model and the status widget exist. Logical name and description edits are written
 * straight back to the model. The physical name is display-only, and the hyperlinks switch editor
 * pages through firePageChange.
 */
package com.alveria.proobject.tools.tester.ui.editor.page;

import com.renmeno.proobject.model.TestOperationType;
import com.alveria.proobject.tools.tester.TestSuitePlugin;
import com.alveria.proobject.tools.tester.ui.editor.AbstractFormEditor;
import com.alveria.proobject.tools.tester.ui.editor.EditorMessages;
import com.alveria.proobject.tools.tester.ui.editor.TestCaseFormEditor;
import com.alveria.proobject.tools.tester.ui.editor.composite.LaunchComposite;
import com.alveria.proobject.tools.tester.ui.editor.model.TestCaseModel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.ColumnLayout;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.part.FileEditorInput;

public class TestCaseOverviewFormPage extends AbstractFormPage {

	Text physicalName;
	Text logicalName;
	Text description;
	Text status;
	Text resultMessage;
	
	/**
	 * Kept only to hand to LaunchComposite, which takes the form editor rather than this page.
	 */
	private FormEditor editor;
	
	/**
	 * The same object passed to super.setModel, held with its concrete type so status and result
	 * message can be read.
	 */
	TestCaseModel testCase;
	/**
	 * May be null; updateStatus checks it before using the operation's result message as a
	 * fallback.
	 */
	TestOperationType testOperation;

	/**
	 * 생성자.
	 * @param editor 
	 * @param testOperation 
	 */
	public TestCaseOverviewFormPage(AbstractFormEditor editor, TestOperationType testOperation) {
		// Page id "first" and a localized tab label are passed to the form page base.
		super(editor, "first", EditorMessages.getString("TestCaseOverviewFormPage.label"));
		this.editor = editor;
		this.testOperation = testOperation;
		
	}
	
	/**
	 * Refreshes right away, but if the widgets are not built yet, updateStatus returns without
	 * effect and createResultSection applies the state later.
	 */
	public void setModel(TestCaseModel model){
		super.setModel(model);
		this.testCase = model;
		updatePage();
	}

	private void updatePage() {
		updateStatus();
	}

	private void updateStatus() {
		// No model yet: nothing to show.
		if (testCase == null){
			return ;
		}
		
		// Widgets are created in createResultSection; before that there is nothing to update.
		if (status == null) {
			return;
		}
		
		String statusName = testCase.getStatus();
		status.setText(testCase.getStatus());
		// The plugin's color manager maps the status name to a foreground and a background color,
		// so each status is shown in its own colors.
		status.setForeground(TestSuitePlugin.getDefault().getColorManager().getStatusForegroundColor(statusName));
		status.setBackground(TestSuitePlugin.getDefault().getColorManager().getStatusBackgroundColor(statusName));
		
		resultMessage.setText(testCase.getResultMessage());		
		
		// Fallback: if the test case has no result message (null or empty) and the operation has a
		// non-empty one, the operation's message is shown instead. For example, case message ""
		// and operation message "timeout" shows "timeout".
		if (testCase.getResultMessage() == null || testCase.getResultMessage().length() <= 0) {
			if (testOperation != null) {
				if (testOperation.getResultMessage() != null && testOperation.getResultMessage().length() > 0) {
					resultMessage.setText(testOperation.getResultMessage());	
				}
			}
		}
	}

	/**
	 * createFormContent
	 * 
	 * @param managedForm
	 */

	protected void createFormContent(IManagedForm managedForm) {

		ScrolledForm form = managedForm.getForm();
		FormToolkit toolkit = managedForm.getToolkit();
		form.setText(EditorMessages
				.getString("TestCaseOverviewFormPage.pageTitle"));

		// The body has exactly two columns, so the left and right composites sit side by side.
		ColumnLayout layout = new ColumnLayout();
		layout.topMargin = 0;
		layout.bottomMargin = 5;
		layout.leftMargin = 5;
		layout.rightMargin = 5;
		layout.horizontalSpacing = 10;
		layout.verticalSpacing = 10;
		layout.maxNumColumns = 2;
		layout.minNumColumns = 2;
		
		form.getBody().setLayout(layout);

		Composite leftComposite = toolkit.createComposite(form.getBody(),SWT.NONE);
		layout = new ColumnLayout();
		layout.maxNumColumns = 1;
		layout.minNumColumns = 1;
		leftComposite.setLayout(layout);
	

		Composite rightComposite = toolkit.createComposite(form.getBody(),SWT.NONE);
			
		layout = new ColumnLayout();
		layout.maxNumColumns = 1;
		layout.minNumColumns = 1;
		rightComposite.setLayout(layout);
		
		// Sections stack in call order within each composite, giving overview then operation on
		// the left, and launch then result on the right.
		createOverviewSection(managedForm, leftComposite);
		createLaunchSection(managedForm, rightComposite);	
		createOperationSection(managedForm, leftComposite);
		
		createResultSection(managedForm, rightComposite);
	
		// Recomputes the scrolled form's size after all sections are added.
		form.reflow(true);
	}

	/**
	 * @param managedForm
	 * @param parent
	 */
	private void createOverviewSection(IManagedForm managedForm,Composite parent) {

		String title = EditorMessages.getString("TestCaseOverviewFormPage.overviewSection.sectionLabel");
		String desc = EditorMessages.getString("TestCaseOverviewFormPage.overviewSection.sectionDescription");

		/*
		 *	Overview 섹션영역 
		 */
		Composite client = createSection(managedForm, parent, title, desc, 1,true);
		FormToolkit toolkit = managedForm.getToolkit();

		GridData gd;

		/*
		 * 	테스트 케이스 실제명 
		 */
		toolkit.createLabel(client, EditorMessages.getString("TestCaseOverviewFormPage.overviewSection.testSuitePhysicalNameLabel"));
		// Read-only: unlike the fields below, the physical name has no listener writing back to
		// the model.
		physicalName = toolkit.createText(client, model.getPhysicalName(), SWT.BORDER);
		
		physicalName.setEditable(false);
		gd = new GridData();
		gd.widthHint = 300;
		physicalName.setLayoutData(gd);

		/*
		 * 	테스트케이스 논리명 
		 */
		toolkit.createLabel(client, EditorMessages.getString("TestCaseOverviewFormPage.overviewSection.testSuiteLogicalNameLabel"));
		logicalName = toolkit.createText(client, model.getLogicalName());
		
		gd = new GridData();
		gd.widthHint = 300;
		logicalName.setLayoutData(gd);
		// Each keystroke copies the full text into the model.
		logicalName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				model.setLogicalName(logicalName.getText());
			}
		});
		
		
		/*
		 * 테스트케이스 설명 
		 */
		toolkit.createLabel(client, EditorMessages.getString("TestCaseOverviewFormPage.overviewSection.testSuiteDescriptionLabel"));
		description = toolkit.createText(client, model.getDescription());
		
		gd = new GridData();
		gd.widthHint = 300;
		description.setLayoutData(gd);
		description.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				model.setDescription(description.getText());
			}
		});
	}
	
	/**
	 * 테스트 결과 섹션영역 생성 
	 * 
	 * @param managedForm
	 * @param parent
	 */
	private void createResultSection(IManagedForm managedForm,Composite parent) {

		String title = EditorMessages.getString("OverviewFormPage.resultSection.sectionLabel");
		String desc = "";

		Composite client = createSection(managedForm, parent, title, desc, 1,true);		
		FormToolkit toolkit = managedForm.getToolkit();

		GridData gd;

		/*
		 * 	상태 
		 */
		toolkit.createLabel(client, EditorMessages.getString("OverviewFormPage.resultSection.statusLabel"));		
		// Reads testCase directly, so setModel must have been called before the form content is
		// built.
		status = toolkit.createText(client, testCase.getStatus(), SWT.BORDER | SWT.READ_ONLY );
		gd = new GridData();
		gd.widthHint = 300;
		status.setLayoutData(gd);

		/*
		 * 	결과메세지
		 */
		toolkit.createLabel(client, EditorMessages.getString("OverviewFormPage.resultSection.resultMessageLabel"));
		
		resultMessage = toolkit.createText(client, testCase.getResultMessage(), SWT.BORDER|SWT.WRAP|SWT.MULTI|SWT.READ_ONLY |SWT.V_SCROLL|SWT.H_SCROLL);
		gd = new GridData();
		gd.widthHint = 400;
		gd.heightHint = 100;
		resultMessage.setLayoutData(gd);
		
		/*
		 *  상세보기
		 */
		Hyperlink link = toolkit.createHyperlink(client, EditorMessages.getString("OverviewFormPage.resultSection.resultHyperlink"), SWT.WRAP);
		link.addHyperlinkListener(new HyperlinkAdapter(){
			public void linkActivated(HyperlinkEvent e) {

				/*
				 * JobObject 인 경우 4번 페이지, 그 외에는 5번 페이지로 이동 
				 */			
				if (testOperation.getObjectType()!=null && testOperation.getObjectType().equals("JobObject")){
					firePageChange(4);
				}else{
					firePageChange(TestCaseFormEditor.TEST_OUTPUT_PAGE_INDEX);
				}

			}
		});
		// The status and result widgets now exist, so this applies the status colors and the
		// result message fallback that setModel could not apply earlier.
		updateStatus();
	}
	
	/**
	 * 테스트 오퍼레이션 정보 링크
	 * 
	 * @param managedForm
	 * @param parent
	 */
	private void createOperationSection(IManagedForm managedForm,Composite parent) {

		String title = EditorMessages.getString("TestCaseOverviewFormPage.operationSection.sectionLabel");
		String desc = EditorMessages.getString("TestCaseOverviewFormPage.operationSection.sectionDescription");

		Composite client = createSection(managedForm, parent, title, desc, 1,true);		
		FormToolkit toolkit = managedForm.getToolkit();

		/*
		 *  상세보기
		 */
		Hyperlink link = toolkit.createHyperlink(client, EditorMessages.getString("TestCaseOverviewFormPage.operationSection.operationHyperlink"), SWT.WRAP);
		link.addHyperlinkListener(new HyperlinkAdapter(){
			public void linkActivated(HyperlinkEvent e) {					
				firePageChange(TestCaseFormEditor.TEST_OPERATION_PAGE_INDEX);
			}
		});
	}
	
	/**
	 * 테스트 실행 정보 
	 * 
	 * @param managedForm
	 * @param parent
	 */
	private void createLaunchSection(IManagedForm managedForm,Composite parent) {

		String title = EditorMessages.getString("TestCaseOverviewFormPage.launchSection.sectionLabel");
		String desc = EditorMessages.getString("TestCaseOverviewFormPage.launchSection.sectionDescription");

		Composite client = createSection(managedForm, parent, title, desc, 1,true);		
		FormToolkit toolkit = managedForm.getToolkit();
		
		// The launch area works on the editor, the operation and the inherited model together.
		LaunchComposite launchComposite = new LaunchComposite(editor,toolkit, client,SWT.NONE,testOperation,model);
		// The editor input is cast to FileEditorInput, so this page needs a file-based input or it
		// fails with ClassCastException.
		launchComposite.work((FileEditorInput)getEditorInput());
	
	}
}
