// Stand-in for the IDE's connection info of a project (the server account the project works with).
package com.alveria.proobject.studio.core.base.resource.was;

public interface IConnectionInfo {

	String getUserName();

	/**
	 * Qualified name of the header DTO the project's services take ("package.Name"), or null.
	 */
	String getHeaderName();

	/** Address of the server the project deploys to, or null. */
	String getHostAddress();

	/** Name of the application the project's services belong to, or null. */
	String getApplicationName();
}
