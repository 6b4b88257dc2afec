package com.alveria.proobject.prominer.light;

import com.alveria.proobject.prominer.light.model.LightDtoInfo;

import java.util.Map;

import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;

public class LightParser {
	
	/**
	 *  Class path entries
	 */
	private String[] classPathEntries = new String[] {""};
	/**
	 *  Source path entries
	 */
	private String[] sourcePathEntries = new String[] {""};
	/**
	 *  Encoding
	 */
	private String[] encodings = null; 
	/**
	 *  ASTParser instance
	 */
	private ASTParser parser;
	
	
	/**
	 * Constructor with classPathEntries, sourcePathEntries, encodings. It will call createParser() method
	 * @param classPathEntries
	 * @param sourcePathEntries
	 * @param encodings
	 */
	public LightParser(String[] classPathEntries, String[] sourcePathEntries, String[] encodings) {
		this.classPathEntries = classPathEntries;
		this.sourcePathEntries = sourcePathEntries;
		this.encodings = encodings;
		createParser();
	}
	
	/**
	 * Create and set ASTParser instance with classPathEntries and sourcePathEntries
	 * 
	 */
	private void createParser() {
		ASTParser parser = ASTParser.newParser(AST.JLS8);
		Map options = JavaCore.getOptions();

		this.parser = parser;

		parser.setKind(ASTParser.K_COMPILATION_UNIT);
		// LightVisitor resolves the superclass and field type bindings, so binding resolution is
		// required; recovery still yields bindings for types missing from the class path.
		parser.setResolveBindings(true);
		parser.setBindingsRecovery(true);
		parser.setIgnoreMethodBodies(false);
		
		// The final true adds the running VM's boot class path, so JDK types resolve even with an
		// empty class path.
		parser.setEnvironment(classPathEntries, sourcePathEntries, encodings, true);

		// Compliance is written into the options map and only takes effect because the map is
		// handed to the parser afterwards.
		JavaCore.setComplianceOptions(JavaCore.VERSION_1_7, options);
		parser.setCompilerOptions(options);
		
	}
	
	
	/*
	 * Get AST information of given DtoSrcPath and return LightDtoInfo instance
	 * @param DOSrcPath
	 * @return lightDtoInfo instance
	 */
	public LightDtoInfo parse(String DOSrcPath) {
		// A fresh requestor per call keeps results of earlier parses out of this one.
		LightASTRequestor requestor = new LightASTRequestor();
		
		String[] sources = {DOSrcPath};
		// createASTs resets the parser's settings when it returns, so each parse sets them again.
		createParser();
		// This encodings array serves both the source path entries and the parsed files, so it
		// must be null or match the length of each; here that length is one.
		this.parser.createASTs(sources, this.encodings, new String[]{}, requestor, null);
		
		return requestor.getResult();
	}
	
	
}
