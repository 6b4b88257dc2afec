// Stand-in for the IDE's resource helper: reads a project meta file into its model object.
package com.alveria.proobject.studio.core.base.util;

import com.renmeno.proobject.commonbo.tool.XMLObject;

import java.io.InputStream;

import org.eclipse.core.resources.IFile;

public class ResourceUtil {

	/**
	 * The model object of a meta file (a DtoType for a .dto file).
	 */
	public static Object getProObjectResource(IFile file) throws Exception {
		InputStream is = file.getContents();
		try {
			return XMLObject.unmarshal(is);
		} finally {
			Utils.close(is);
		}
	}
}
