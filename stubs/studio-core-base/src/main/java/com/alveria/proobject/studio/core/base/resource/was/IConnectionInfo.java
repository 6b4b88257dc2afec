// Stand-in for the IDE's connection info of a project (the server account the project works with).
package com.alveria.proobject.studio.core.base.resource.was;

public interface IConnectionInfo {

	String getUserName();

	/**
	 * Qualified name of the header DTO the project's services take ("package.Name"), or null.
	 */
	String getHeaderName();
}
