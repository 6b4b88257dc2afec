/*
 * Shows the result of one test operation on an editor page. A result section holds read-only
 * status, start time, end time and message fields, and, unless the operation type is a JobObject,
 * output data sections with a data viewer each follow it. setModel picks the model's first
 * operation, and updateDetail copies that operation's values into the widgets. setModel can run
 * before createFormContent builds the widgets, so the created flag and the null checks in initText
 * decide whether widgets are touched. createFormContent calls updateDetail itself once everything
 * exists.
 */
package com.alveria.proobject.tools.tester.ui.editor.page;

import com.renmeno.proobject.model.TestOperationType;
import com.alveria.proobject.tools.tester.TestSuitePlugin;
import com.alveria.proobject.tools.tester.ui.editor.AbstractFormEditor;
import com.alveria.proobject.tools.tester.ui.editor.EditorMessages;
import com.alveria.proobject.tools.tester.ui.editor.composite.AbstractOperationViewerComposite;
import com.alveria.proobject.tools.tester.ui.editor.composite.HeaderViewerComposite;
import com.alveria.proobject.tools.tester.ui.editor.composite.OperationViewerCompositeFactory;
import com.alveria.proobject.tools.tester.ui.editor.composite.TestOutputDataViewerComposite;
import com.alveria.proobject.tools.tester.ui.editor.model.AbstractTestRootModel;
import com.alveria.proobject.tools.tester.ui.editor.model.TestCaseModel;
import com.alveria.proobject.tools.tester.ui.editor.model.TestDataObjectModel;
import com.alveria.proobject.tools.tester.ui.editor.model.TestOperationModel;

import java.util.List;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.ColumnLayout;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

public class TestOutputFormPage  extends AbstractFormPage
{
    /**
     * Operation whose results are displayed. setModel sets it to the first operation, and a
     * selection in the operation viewer replaces it. updateDetail does nothing while it is null.
     */
    private TestOperationModel selectedOperation;

    /**
     * Number of output data slots. Both viewer arrays are sized by it, and updateDetail walks
     * every slot, showing slot i only when the operation's output list has more than i entries.
     */
    private final static int DTO_COUNT = 1;
	
    /**
     * Slot i of this array and of dataViewerComposite belong together; both stay null when no data
     * sections are built.
     */
    private TreeViewer[] dataViewer = new TreeViewer[DTO_COUNT];
    private TestOutputDataViewerComposite[] dataViewerComposite = new TestOutputDataViewerComposite[DTO_COUNT];
        
    private HeaderViewerComposite sysHeaderViewerComposite;
	private HeaderViewerComposite pfmHeaderViewerComposite;

	/**
	 * Stays null unless createDataMasterSection runs, which is why setModel checks it before
	 * passing the model on.
	 */
	private AbstractOperationViewerComposite operationViewerComposite;
	private Text status;
    private Text startTime;
    private Text endTime;
    /**
     * Operation type from the two-argument constructor; createDataDetailSection reads its object
     * type to decide whether output data sections are built.
     */
    TestOperationType testCase = null;
    Text resultMessage;
    /**
     * Becomes true at the end of createFormContent; until then setModel only records the operation
     * and leaves filling the widgets to createFormContent.
     */
    private boolean created;

    public TestOutputFormPage( AbstractFormEditor editor, TestOperationType testCase)
    {
        super( editor , "sixth"  , EditorMessages.getString( "TestOutputDataFormPage.label")); //$NON-NLS-1$ //$NON-NLS-2$
        input = editor.getEditorInput();
        
        this.testCase = testCase;
    }
    
    
    public TestOutputFormPage( AbstractFormEditor editor )
	{
		super( editor , "sixth"  , EditorMessages.getString( "TestOutputDataFormPage.label")); //$NON-NLS-1$ //$NON-NLS-2$
		input = editor.getEditorInput();
		
	}
    
    /**
     * Clears the result fields first so text from a previously shown model does not linger, then
     * makes the model's first operation current. The model must be a TestCaseModel with at least
     * one operation; otherwise the cast or get(0) throws.
     */
    public void setModel( AbstractTestRootModel model){
        super.setModel( model);
        System.out.println("setmodel......");
        
        initText();
        if( operationViewerComposite != null){
        	operationViewerComposite.setInput( model);
        }
        selectedOperation = ((TestCaseModel)model).getOperation().get(0);
                   
        if( created){
            updateDetail();
        }
    }
    
    
    
    protected void createFormContent( IManagedForm managedForm)
	{
		ScrolledForm form = managedForm.getForm();
		FormToolkit toolkit = managedForm.getToolkit();
		form.setText( EditorMessages.getString( "TestOutputDataFormPage.pageTitle")); //$NON-NLS-1$
		form.setBackgroundImage( TestSuitePlugin.getDefault().getImage( "formBg"));
    
		GridLayout glayout = new GridLayout();
		glayout.marginTop = 0;
		glayout.marginBottom = 5;
		glayout.marginLeft = 5;
		glayout.marginRight = 5;
		glayout.horizontalSpacing = 10;
		glayout.verticalSpacing = 10;
		form.getBody().setLayout( glayout);
		
		// The sash fills the whole body, and the detail section built below is its only child
		// here.
		SashForm sashForm = new SashForm( form.getBody(), SWT.NONE );
		toolkit.adapt( sashForm, false, false);
		// Gives the sash the body's context menu, so right-clicking inside it shows the same menu
		// as the rest of the form.
		sashForm.setMenu( form.getBody().getMenu());
		
		
		sashForm.setLayoutData( new GridData(GridData.FILL_BOTH ));
		sashForm.setLayout( new GridLayout());

		createDataDetailSection( managedForm, sashForm);
		
		// Fills the new widgets from the operation chosen by an earlier setModel; with none
		// chosen, updateDetail leaves them empty.
		updateDetail();
		
		form.reflow( true);
		
		// Only from here on does setModel refresh the widgets directly.
		created = true;
		
	}
		
    
    /**
     * Builds the right-hand column: a result section of label and read-only field pairs, then the
     * output data sections. For a JobObject the slots in dataViewerComposite stay null, and
     * updateDetail skips null slots.
     */
    private void createDataDetailSection( IManagedForm managedForm, Composite parent)
    {
    	ColumnLayout cLayout = new ColumnLayout();
		cLayout.bottomMargin = 0;
		cLayout.topMargin = 0;
		cLayout.maxNumColumns = 1;
		cLayout.minNumColumns = 1;
		
        Composite rightComposite = managedForm.getToolkit().createComposite( parent);
        rightComposite.setLayout( new GridLayout());
		
		
		Composite resultComposite = createSection( managedForm, rightComposite, EditorMessages.getString( "TestOutputDataFormPage.resultSection.sectionLabel") //$NON-NLS-1$
				, EditorMessages.getString( "TestOutputDataFormPage.resultSection.sectionDescription") //$NON-NLS-1$
				, 1, true);
		GridLayout glayout = new GridLayout();
		GridData gData = new GridData( GridData.FILL_BOTH);
		// Each label is created just before its field, so the two-column grid puts labels on the
		// left and fields on the right.
		glayout.numColumns = 2;
		resultComposite.setLayoutData( gData);
		resultComposite.setLayout( glayout);
		
		managedForm.getToolkit().createLabel( resultComposite, EditorMessages.getString( "TestOutputDataFormPage.resultSection.status"));  //$NON-NLS-1$
		gData = new GridData( GridData.FILL_BOTH);
		
		status = managedForm.getToolkit().createText( resultComposite, "", SWT.BORDER | SWT.READ_ONLY); //$NON-NLS-1$
		status.setLayoutData( gData);
		
		managedForm.getToolkit().createLabel( resultComposite, EditorMessages.getString( "TestOutputDataFormPage.resultSection.startTime"));  //$NON-NLS-1$
		gData = new GridData( GridData.FILL_BOTH);
		
		startTime = managedForm.getToolkit().createText( resultComposite, "", SWT.BORDER | SWT.READ_ONLY); //$NON-NLS-1$
		startTime.setLayoutData( gData);
		
		managedForm.getToolkit().createLabel( resultComposite, EditorMessages.getString( "TestOutputDataFormPage.resultSection.endTime"));  //$NON-NLS-1$
		gData = new GridData( GridData.FILL_BOTH);
		
		endTime = managedForm.getToolkit().createText( resultComposite, "", SWT.BORDER | SWT.READ_ONLY); //$NON-NLS-1$
		endTime.setLayoutData( gData);
		
		managedForm.getToolkit().createLabel( resultComposite, EditorMessages.getString( "OverviewFormPage.resultSection.resultMessageLabel"));  //$NON-NLS-1$
		// Only the message field is multi-line, wrapping and scrollable, with a 100-pixel height
		// hint; the other fields are single-line.
		resultMessage = managedForm.getToolkit().createText( resultComposite, "", SWT.BORDER | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.WRAP | SWT.READ_ONLY); //$NON-NLS-1$
		gData = new GridData( GridData.FILL_BOTH);
		gData.heightHint = 100;
		resultMessage.setLayoutData( gData);
		
		
		// The null check comes first, so an operation type without an object type still gets the
		// data sections.
		if(this.testCase.getObjectType()!=null && this.testCase.getObjectType().equals( "JobObject")){
			// Output data is not shown for a JobObject
		}else{
			for(int index=0; index<DTO_COUNT; index++){
				Composite client = createSection( managedForm, rightComposite, EditorMessages.getString( "TestOutputDataFormPage.dataSection.sectionLabel") //$NON-NLS-1$
						, EditorMessages.getString( "TestOutputDataFormPage.dataSection.sectionDescription") //$NON-NLS-1$
						, 1, true);
				glayout = new GridLayout();
				gData = new GridData( GridData.FILL_BOTH);
				
				glayout.numColumns = 1;
				// Layout data is also set on the composite wrapping the client, so that wrapper
				// grows with the column as well as its content.
				client.getParent().setLayoutData(new GridData(GridData.FILL_BOTH));
				client.setLayoutData( gData);
				
				client.setLayout( glayout);
				dataViewerComposite[index] =  new TestOutputDataViewerComposite( client, SWT.NONE);
				glayout = new GridLayout();
				glayout.numColumns = 1;
				dataViewerComposite[index].setLayout( glayout);			
				gData = new GridData( GridData.FILL_BOTH);
				gData.heightHint = 200;
				dataViewerComposite[index].setLayoutData( gData);
				dataViewerComposite[index].work();
				dataViewer[index] = dataViewerComposite[index].getViewer();
			}
			
		}
	
		
		
    	
    }
    
    
    /**
     * Builds the operation list section. The factory picks a viewer composite for the model, and
     * selecting a TestOperationModel in it makes that operation current and refreshes the detail
     * fields. Any exception while building is printed, and the section stays as far as it got.
     */
    private void createDataMasterSection( IManagedForm managedForm, Composite parent)
	{
    	try{
  
			Composite client = createSection( managedForm, parent, EditorMessages.getString( "TestOutputDataFormPage.operationSection.sectionLabel") //$NON-NLS-1$
					, EditorMessages.getString( "TestOutputDataFormPage.operationSection.sectionDescription") //$NON-NLS-1$
					, 1, true);
			GridLayout layout = new GridLayout();
			layout.numColumns = 1;
			layout.marginWidth = 2;
			layout.marginHeight = 2;
			
			client.setLayout( layout);
			GridData gd = new GridData( GridData.FILL_BOTH);
			client.setLayoutData( gd);
			
			gd = new GridData(GridData.FILL_BOTH);

			// model is the inherited field, so the viewer reflects whichever model was last set.
			operationViewerComposite = OperationViewerCompositeFactory.getOperationViewerComposite(model, client, SWT.BORDER);
			operationViewerComposite.setInput( model);
			operationViewerComposite.setLayoutData( gd);
			operationViewerComposite.setLayout( layout);
				
			
			StructuredViewer operationViewer = operationViewerComposite.getViewer();
			
			operationViewer.addSelectionChangedListener(
					new ISelectionChangedListener(){
						public void selectionChanged( SelectionChangedEvent event){
							IStructuredSelection ssel = ( IStructuredSelection)event.getSelection();
							Object obj = ssel.getFirstElement();
							// Selections of any other element type leave the current operation
							// unchanged.
							if(obj instanceof TestOperationModel){
								selectedOperation = (TestOperationModel)ssel.getFirstElement();
							
								if( selectedOperation!=null ){
									
									operationViewerComposite.fireSelectionChanged( selectedOperation);
	                                updateDetail();
								}
							}
							
						}
					}
				);
			
			
		
    	}catch( Exception e){
    		e.printStackTrace();
    	}
	}
    
    
    /**
     * Copies the current operation into the page in this order: output data slots, status with its
     * colour pair, times, then message. Start and end times are written only when present, so
     * after a selection change a missing time keeps the previous text. setModel clears the fields
     * beforehand through initText. For example, an output list of size 1 with one slot shows slot
     * 0 with element 0.
     */
    protected void updateDetail(){ 	
    	if( selectedOperation!=null)
    	{
    	
			if( selectedOperation.getOutputDataObject()!=null)
			{
				for( int i=0; i<dataViewerComposite.length; i++){
					List outlist = selectedOperation.getOutputDataObject();										
					System.out.println("result size: " + outlist.size());
					
					// A list shorter than the slot count hides the extra slots instead of failing
					// on get(i). A JobObject has no slots to fill.
					if( dataViewerComposite[i]!=null && selectedOperation.getOutputDataObject().size()>i){
							dataViewerComposite[i].setEnabled( true);
							dataViewerComposite[i].setVisible( true);
							TestDataObjectModel model = (TestDataObjectModel)outlist.get(i);
							dataViewerComposite[i].updateViewer(selectedOperation.getOutputDataObject().get(i));
						
							
					}else{
						if( dataViewerComposite[i]!=null){
							dataViewerComposite[i].setVisible( false);
						}
					}
				}
			}	
				
			
			if( selectedOperation.getStatus()!=null){
				status.setText( selectedOperation.getStatus());
				// The colour manager maps the status string to foreground and background colours,
				// so the field is tinted by its value.
				status.setForeground( TestSuitePlugin.getDefault().getColorManager().getStatusForegroundColor( selectedOperation.getStatus()));
	            status.setBackground( TestSuitePlugin.getDefault().getColorManager().getStatusBackgroundColor( selectedOperation.getStatus()));
			}
			if( selectedOperation.getStartTime()!= null){
				startTime.setText( selectedOperation.getStartTime());
			}
			if( selectedOperation.getEndTime()!= null){
				endTime.setText( selectedOperation.getEndTime());
			}
			// A null or empty message clears the field instead of keeping the previous operation's
			// text.
			if(selectedOperation.getResultMessage() != null
	        		&& selectedOperation.getResultMessage().length() > 0) {
	        	resultMessage.setText( selectedOperation.getResultMessage());
	        }else{
	        	resultMessage.setText("");
	        }
		}
    
	}

    /**
     * The null checks let this run from setModel before createFormContent has created the fields.
     */
    private void initText()
    {
    	if(this.status != null)
        	status.setText("");
        if(this.startTime != null)
        	startTime.setText("");
        if(this.endTime != null)
        	endTime.setText("");
        if(this.resultMessage != null)
        	resultMessage.setText("");
    }
	
}
