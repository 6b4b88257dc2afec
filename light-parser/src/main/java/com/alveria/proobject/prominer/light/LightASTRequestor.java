package com.alveria.proobject.prominer.light;

import com.alveria.proobject.prominer.light.model.LightDtoInfo;
import com.alveria.proobject.prominer.light.visitor.LightVisitor;

import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.FileASTRequestor;

/**
 * One visitor is shared by every AST this requestor accepts, so all results build up in a single
 * LightDtoInfo. Use one requestor per parse.
 */
public class LightASTRequestor extends FileASTRequestor{

	/**
	 *  LightVisitor instance which will be used to visit AST
	 */
	LightVisitor visitor = new LightVisitor();
	
	/**
	 *  Visit AST with LightVisitor when given AST is accepted
	 */	
	@Override
	public void acceptAST(String sourceFilePath, CompilationUnit ast) {
		// With several sources, later type declarations overwrite the name and parent while fields
		// keep appending.
		ast.accept(this.visitor);
		
	}
	
	/**
	 * Return LightDtoInfo instance made from LightVisitor
	 * @return LightDtoInfo instance
	 */
	public LightDtoInfo getResult() {
		return this.visitor.getLightDtoInfo();
	}
}
