// Stand-in for the IDE's folder names of a service project.
package com.alveria.proobject.studio.core.base.resource;

public interface IFrameworkResourceConstants {

	/** Folder the project compiles into; the launcher adds it itself. */
	String OUTPUT_FOLDER = "bin";

	/** Folder that holds the generated unit tests (their sources under src). */
	String TEST_FOLDER = "test";
}
