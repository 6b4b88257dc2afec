/*
 * Base for editor model objects: it binds a model to an Eclipse project and keeps a list of change
 * listeners that receive (type, property) notifications. Subclasses call fireModelChange after
 * they change state. Models that also implement IModelChangeListener register on their children
 * and pass each notification on unchanged, so a change deep in a model tree reaches the listeners
 * at the top.
 */
package com.alveria.proobject.tools.tester.ui.editor.model;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.ListenerList;

public abstract class AbstractModel {

	public static final String SVC_OPERATION = "SVC_OPERATION";
	public static final String BIZ_OPERATION = "BIZ_OPERATION";
	public static final String JOB_OPERATION = "JOB_OPERATION";
	public static final String DATA_OPERATION = "DATA_OPERATION";
	public static final String DBIO_PERSIST = "DBIO_PERSIST";
	public static final String DBIO_VIEW = "DBIO_VIEW";
	public static final String DBIO_EXECUTE = "DBIO_EXECUTE";

	public static final String svcOperationTypeDisplayName = "Service Operation";
	public static final String bizOperationTypeDisplayName = "Business Operation";
	public static final String jobOperationTypeDisplayName = "Job Batch Operation";
	public static final String dbioPersistTypeDisplayName = "Dbio Persist";
	public static final String dbioViewTypeDisplayName = "Dbio View";
	public static final String dbioExecuteTypeDisplayName = "Dbio Execute";

	public static final String dbioDefaultMethod = "select";

	public static final String dataOperationTypeDisplayName = "Data Operation";
	
	/**
	 * Project the model belongs to; subclasses such as TestDataFieldModel pass it on when they
	 * create child models.
	 */
	private IProject project;

	public AbstractModel() {
		super();
	}

	public AbstractModel(IProject project) {
		this.project = project;
	}

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}

	/**
	 * 모델 변경시 수신받기위한 listener 리스트
	 */
	private ListenerList modelListenerList = new ListenerList();
	
	/**
	 * 모델 변경시 알림을 받을 리스너 등록
	 * @param modelListner
	 */
	public void addModelListener(IModelChangeListener modelListner) {
		// ListenerList ignores a listener that is already registered, so adding the same listener
		// twice still yields one notification per change.
		modelListenerList.add(modelListner);		
	}

	/**
	 * 모델 변경시 알림을 받을 리스너 제거
	 * @param modelListner
	 */	
	public void removeModelListenter(IModelChangeListener modelListner) {
		modelListenerList.remove(modelListner);		
	}	
	
	/**
	 * 모델 변경 알림
	 * @param type		변경유형
	 * @param property	변경속성
	 */
	public void fireModelChange(String type, String property) {			
		// getListeners returns a snapshot array, so a listener that adds or removes listeners
		// while being notified does not disturb this loop.
		Object[] listeners = modelListenerList.getListeners();
		for (int i=0; i<listeners.length; i++) {
			// The raw list hands back plain Objects; the instanceof check keeps the cast from
			// failing if anything other than a model listener is ever stored.
			if (listeners[i] instanceof IModelChangeListener) {
				IModelChangeListener modelChangeListner = (IModelChangeListener) listeners[i];								
				modelChangeListner.modelChanged(type, property);
			}
		}
	}	
	
}
