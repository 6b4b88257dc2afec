// Stand-in for the IDE service-builder's constants: the id of the runtime class path container.
package com.alveria.proobject.studio.probuilder;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public interface ProBuilderConstants {

	IPath CLASSPATH_CONTAINER = new Path("com.alveria.proobject.studio.probuilder.RUNTIME");
}
