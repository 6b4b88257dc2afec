/*
 * Common base for the editor's root models, such as test cases and test data: it binds each one to
 * a project and requires subclasses to expose their child models through getIncludeModels.
 */
package com.alveria.proobject.tools.tester.ui.editor.model;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;

public abstract class AbstractTestRootModel extends AbstractModel implements IModelChangeListener, ITestRootModel{
	
	/**
	 * 테스트 파일
	 */
	private IPath filePath;	
	

	/**
	 * AbstractTestRootModel을 생성한다.
	 */
	public AbstractTestRootModel(IProject project) {
		super(project);
	}
	
	public IPath getFilePath() {
		return filePath;
	}	
	
	public abstract List getIncludeModels();
}
