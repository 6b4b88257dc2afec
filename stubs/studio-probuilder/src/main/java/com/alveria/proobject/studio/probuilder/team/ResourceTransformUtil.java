// Stand-in for the IDE's resource name helper.
package com.alveria.proobject.studio.probuilder.team;

import com.renmeno.proobject.commonbo.act.dbio.ent.ResourceNodeVO;

public class ResourceTransformUtil {

	/**
	 * The dotted name of a resource: path "a/b" and name "Foo" give "a.b.Foo".
	 */
	public static String getQualifiedName(ResourceNodeVO resource) {
		String path = resource.getResourcePath();
		if (path == null || path.length() == 0) {
			return resource.getPhysicalName();
		}
		return path.replace('/', '.') + "." + resource.getPhysicalName();
	}
}
