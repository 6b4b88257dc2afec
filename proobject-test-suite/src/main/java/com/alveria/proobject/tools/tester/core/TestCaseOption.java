/*
 * Holds the settings for one test run: the project root and test file paths, commit or rollback,
 * three stub switches, whether a separate result file is written and with which tag, and a
 * service-exception switch. Each constructor fills only its own subset, so the other fields stay
 * false or null until their setters are called. The result-file tag falls back to a fixed suffix
 * when none was set. toString dumps every field, one per line, for logging.
 */
package com.alveria.proobject.tools.tester.core;

import com.renmeno.proobject.model.util.StringUtils;

public class TestCaseOption {
	
	/**
	 * Suffix returned by getResultFileTag whenever resultFileTag is unset.
	 */
	public static final String DEFAULT_RESULT_SUFFIX = "result";

	private String projectRootPath;
	private String testFilePath;
	private boolean isCommit;		//Rollback default
	private boolean isSOStubEnabled;
	private boolean isBOStubEnabled;
	private boolean isDBIOStubEnabled;
	private boolean resultFile;
	private String resultFileTag;
	
	private boolean throwSvcExceptionEnabled;
	
	/**
	 * Sets only the paths and the commit flag; the stub switches, the result-file settings and
	 * throwSvcExceptionEnabled keep their defaults of false or null.
	 */
	public TestCaseOption(String projectRootPath, String testFilePath, boolean isCommit) {
		this.projectRootPath = projectRootPath;
		this.testFilePath = testFilePath;
		this.isCommit = isCommit;
	}
	
	/**
	 * Leaves projectRootPath and testFilePath null, so callers must set them before anything reads
	 * them.
	 */
	public TestCaseOption(boolean isCommit, boolean isSOStubEnabled, boolean isBOStubEnabled, boolean isDBIOStubEnabled) {
		this.isCommit= isCommit;
		this.isSOStubEnabled = isSOStubEnabled;
		this.isBOStubEnabled = isBOStubEnabled;
		this.isDBIOStubEnabled = isDBIOStubEnabled;
	}
	
	public boolean isBOStubEnabled() {
		return isBOStubEnabled;
	}
	public void setBOStubEnabled(boolean isBOStubEnabled) {
		this.isBOStubEnabled = isBOStubEnabled;
	}
	public boolean isCommit() {
		return isCommit;
	}
	public void setCommit(boolean isCommit) {
		this.isCommit = isCommit;
	}
	public boolean isDBIOStubEnabled() {
		return isDBIOStubEnabled;
	}
	public void setDBIOStubEnabled(boolean isDBIOStubEnabled) {
		this.isDBIOStubEnabled = isDBIOStubEnabled;
	}
	public boolean isSOStubEnabled() {
		return isSOStubEnabled;
	}
	public void setSOStubEnabled(boolean isSOStubEnabled) {
		this.isSOStubEnabled = isSOStubEnabled;
	}
	public String getProjectRootPath() {
		return projectRootPath;
	}
	public void setProjectRootPath(String projectRootPath) {
		this.projectRootPath = projectRootPath;
	}
	public String getTestFilePath() {
		return testFilePath;
	}
	public void setTestFilePath(String testFilePath) {
		this.testFilePath = testFilePath;
	}
	public boolean isResultFile() {
		return resultFile;
	}
	/**
	 * Returns the tag as given, or DEFAULT_RESULT_SUFFIX when StringUtils.isNull accepts it; a
	 * null tag gives "result", while "nightly" gives "nightly".
	 */
	public String getResultFileTag(){
		if(StringUtils.isNull(this.resultFileTag)){
			return DEFAULT_RESULT_SUFFIX;
		}else{
			return this.resultFileTag;
		}
	}
	/**
	 * Only way to set resultFileTag; there is no other writer of that field.
	 */
	public void setResultFildTag( String resultFildTag ){
		this.resultFileTag = resultFildTag;
	}
	public void setResultFile(boolean resultFile) {
		this.resultFile = resultFile;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("projectRootPath = ").append(projectRootPath).append("\n")
			.append("testFilePath = ").append(testFilePath).append("\n")
			.append("isCommit = ").append(isCommit).append("\n")
			.append("isSOStubEnabled = ").append(isSOStubEnabled).append("\n")
			.append("isBOStubEnabled = ").append(isBOStubEnabled).append("\n")
			.append("isDBIOStubEnabled= ").append(isDBIOStubEnabled).append("\n")
			.append("resultFile = ").append(resultFile).append("\n")
			.append("resultFileTag = ").append(resultFileTag).append("\n")
			.append("throwSvcExceptionEnabled = ").append(throwSvcExceptionEnabled).append("\n");
		
		return builder.toString();
	}

	public void setThrowSvcExceptionEnabled(boolean throwSvcExceptionEnabled) {
		this.throwSvcExceptionEnabled = throwSvcExceptionEnabled;
	}

	public boolean isThrowSvcExceptionEnabled() {
		return throwSvcExceptionEnabled;
	}
}
