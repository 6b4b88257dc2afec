/*
 * Edits and displays a test suite on the editor's first page. A left column holds name and
 * description fields that write each change straight back to the suite model. A right column holds
 * a launch area, a link to the operation page and a result section showing status and trace.
 * setModel stores the suite and refreshes the status; updateStatus returns early until
 * createResultSection has made the widgets, and that method calls it itself. The suite must be set
 * before createFormContent, because the sections read their initial values from it.
 */
package com.alveria.proobject.tools.tester.ui.editor.page;

import com.alveria.proobject.tools.tester.TestSuitePlugin;
import com.alveria.proobject.tools.tester.ui.editor.AbstractFormEditor;
import com.alveria.proobject.tools.tester.ui.editor.EditorMessages;
import com.alveria.proobject.tools.tester.ui.editor.composite.LaunchComposite;
import com.alveria.proobject.tools.tester.ui.editor.model.TestSuiteModel;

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

public class TestSuiteOverviewFormPage extends AbstractFormPage
{
	Text physicalName;
	Text logicalName;
	Text description;
	Text status;
	Text resultTrace;
	private Composite leftComposite;
	/**
	 * Kept as the concrete editor passed to the constructor so LaunchComposite can receive it.
	 */
	private FormEditor editor;
	
	/**
	 * Model shared by all sections; the overview fields' modify listeners write into it.
	 */
	TestSuiteModel testSuite;
	
	public TestSuiteOverviewFormPage( AbstractFormEditor editor)
	{
		super( editor , "first"  , EditorMessages.getString( "OverviewFormPage.label")); //$NON-NLS-1$ //$NON-NLS-2$
		this.editor = editor;
		
	}
	
	public void setModel(TestSuiteModel model){
		
		super.setModel( model);
		this.testSuite = model;
		updatePage();
		
	}
	
	private void updatePage() {
		updateStatus();
	}
	
	/**
	 * Returns early when no model is set or the widgets are not built yet. status and resultTrace
	 * are created together in createResultSection, so checking status alone covers both.
	 */
	private void updateStatus() {
		if( testSuite == null)
            return;
        if( this.status==null)
            return;
        String s = testSuite.getStatus();
        
		status.setText( testSuite.getStatus());
        status.setForeground( TestSuitePlugin.getDefault().getColorManager().getStatusForegroundColor( s));
        status.setBackground( TestSuitePlugin.getDefault().getColorManager().getStatusBackgroundColor( s));
		resultTrace.setText( testSuite.getResultTrace());
		
	}

	protected void createFormContent( IManagedForm managedForm)
	{
		ScrolledForm form = managedForm.getForm();
		FormToolkit toolkit = managedForm.getToolkit();
		form.setText( EditorMessages.getString( "OverviewFormPage.pageTitle")); //$NON-NLS-1$
		
		// Two fixed columns: the overview on the left, and the launch, operation and result
		// sections stacked on the right.
		ColumnLayout layout = new ColumnLayout();
		layout.topMargin = 0;
		layout.bottomMargin = 5;
		layout.leftMargin = 5;
		layout.rightMargin = 5;
		layout.horizontalSpacing = 10;
		layout.verticalSpacing = 10;
		layout.maxNumColumns = 2;
		layout.minNumColumns = 2;
		
		form.getBody().setLayout( layout);
		
		leftComposite = toolkit.createComposite( form.getBody());
		layout = new ColumnLayout();
		layout.maxNumColumns = 1;
		layout.minNumColumns = 1;
		leftComposite.setLayout( layout);
		
		Composite rightComposite = toolkit.createComposite( form.getBody());
		layout = new ColumnLayout();
		layout.maxNumColumns = 1;
		layout.minNumColumns = 1;
		rightComposite.setLayout( layout);
		
		// Overview section
		createOverviewSection( managedForm, leftComposite);
		
		createLaunchSection( managedForm, rightComposite);
		
		createOperationSection( managedForm, rightComposite);
		
		createResultSection( managedForm, rightComposite);
		
		form.reflow( true);
		
	}

	private void createResultSection( IManagedForm managedForm, Composite parent)
	{
		String title = EditorMessages.getString( "OverviewFormPage.resultSection.sectionLabel"); //$NON-NLS-1$
		String desc = ""; //$NON-NLS-1$
		
		Composite client = createSection( managedForm, parent, title, desc, 1, true);
		
		FormToolkit toolkit = managedForm.getToolkit();
		
		toolkit.createLabel( client, EditorMessages.getString( "OverviewFormPage.resultSection.statusLabel")); //$NON-NLS-1$
		// Initial values come from the suite, so testSuite must already be set when this runs.
		status = toolkit.createText( client, testSuite.getStatus(), SWT.READ_ONLY);
		GridData gd = new GridData();
		gd.widthHint = 300;
		status.setLayoutData( gd);
		
		toolkit.createLabel( client, EditorMessages.getString( "OverviewFormPage.resultSection.resultMessageLabel")); //$NON-NLS-1$
		resultTrace = toolkit.createText( client, testSuite.getResultTrace(), SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.WRAP | SWT.READ_ONLY);
		gd = new GridData();
		gd.widthHint = 400;
		gd.heightHint = 100;
		resultTrace.setLayoutData(gd);
        
		Hyperlink link = toolkit.createHyperlink( client, EditorMessages.getString( "OverviewFormPage.resultSection.resultHyperlink"), SWT.WRAP); //$NON-NLS-1$
		link.addHyperlinkListener( new HyperlinkAdapter(){
			public void linkActivated( HyperlinkEvent e){
				// The result and operation links differ only in the page index given to
				// firePageChange: 5 here, 1 in createOperationSection.
				firePageChange( 5);
			}
		});
	
		
		// createText sets only the text, so this call is what applies the status colours when the
		// page is first built.
		updateStatus();
		
	}


	private void createOperationSection( IManagedForm managedForm, Composite parent){
		String title = EditorMessages.getString( "OverviewFormPage.operationSection.sectionLabel"); //$NON-NLS-1$
		String desc = EditorMessages.getString( "OverviewFormPage.operationSection.sectionDescription"); //$NON-NLS-1$
		// 1 Column.
		Composite client = createSection( managedForm, parent, title, desc, 1, true);
		FormToolkit toolkit = managedForm.getToolkit();
		
		Hyperlink link = toolkit.createHyperlink( client, EditorMessages.getString( "OverviewFormPage.operationSection.operationHyperlink"), SWT.WRAP); //$NON-NLS-1$
		link.addHyperlinkListener( new HyperlinkAdapter(){
			public void linkActivated( HyperlinkEvent e){
				firePageChange( 1);
			}
		});
		
	}
	
	private void createOverviewSection( IManagedForm managedForm, Composite parent)
    {
        String title = EditorMessages.getString( "OverviewFormPage.overviewSection.sectionLabel"); //$NON-NLS-1$
        String desc = EditorMessages.getString( "OverviewFormPage.overviewSection.sectionDescription"); //$NON-NLS-1$
		// 1 Column.
        Composite client = createSection( managedForm, parent, title, desc, 1, true);
		FormToolkit toolkit = managedForm.getToolkit();
		toolkit.createLabel( client, EditorMessages.getString( "OverviewFormPage.overviewSection.testSuitePhysicalNameLabel")); //$NON-NLS-1$
		this.physicalName = toolkit.createText( client, testSuite.getPhysicalName()); 
		// The listener is added after the field is filled, so the initial value does not echo back
		// to the model; from then on every edit updates the suite at once.
		this.physicalName.addModifyListener( new ModifyListener(){
			public void modifyText( ModifyEvent e){
				testSuite.setPhysicalName( physicalName.getText());
			}
		});
		GridData gd = new GridData();
		gd.widthHint = 300;
		physicalName.setLayoutData( gd);
		
		toolkit.createLabel( client, EditorMessages.getString("OverviewFormPage.overviewSection.testSuiteLogicalNameLabel")); //$NON-NLS-1$
		this.logicalName = toolkit.createText( client, testSuite.getLogicalName());
		gd = new GridData();
		gd.widthHint = 300;
		logicalName.setLayoutData( gd);
		// Same immediate write-back as the physical name field.
		this.logicalName.addModifyListener( new ModifyListener(){
			public void modifyText( ModifyEvent e){
				testSuite.setLogicalName( logicalName.getText());
			}
		});
		
		toolkit.createLabel( client, EditorMessages.getString( "OverviewFormPage.overviewSection.testSuiteDescriptionLabel")); //$NON-NLS-1$
		this.description = toolkit.createText( client, testSuite.getDescription());
		gd = new GridData();
		gd.widthHint = 300;
		this.description.setLayoutData( gd);
		this.description.addModifyListener( new ModifyListener(){
			public void modifyText( ModifyEvent e){
				testSuite.setDescription( description.getText());
			}
		});
    }

	private void createLaunchSection( IManagedForm managedForm, Composite parent)
	{
		String title = EditorMessages.getString( "OverviewFormPage.launchSection.sectionLabel"); //$NON-NLS-1$
        String desc = EditorMessages.getString( "OverviewFormPage.launchSection.sectionDescription"); //$NON-NLS-1$
		
        Composite client = createSection( managedForm, parent, title, desc, 1, true);
		FormToolkit toolkit = managedForm.getToolkit();
		
		// work() receives the editor input cast to FileEditorInput, so this page needs a
		// file-backed input; any other input type throws ClassCastException.
		LaunchComposite launchComposite = new LaunchComposite( editor, toolkit, client, SWT.NONE);
		launchComposite.work((FileEditorInput)getEditorInput());
	}	

}
