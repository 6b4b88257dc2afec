// Stand-in for the IDE's general helpers: null tests, resource names, closing streams and the walk
// over a project's DTO meta files that collects the DTOs one depends on (parents and includes).
package com.alveria.proobject.studio.core.base.util;

import com.renmeno.proobject.commonbo.tool.XMLObject;
import com.renmeno.proobject.model.dto.DtoFieldType;
import com.renmeno.proobject.model.dto.DtoType;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;

public class Utils {

	/**
	 * Meta file contents read by earlier walks, keyed by resource name.
	 */
	private static Map<String, byte[]> dtoCache = new HashMap<String, byte[]>();

	public static boolean isNull(String value) {
		return value == null || value.trim().length() == 0;
	}

	/**
	 * "a/b" and "Foo" give "a/b/Foo".
	 */
	public static String makeResourceName(String resourcePath, String physicalName) {
		return resourcePath + "/" + physicalName;
	}

	public static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Forgets the meta files read by earlier walks, so the next one reads them again.
	 */
	public static void initializeMaps() {
		dtoCache = new HashMap<String, byte[]>();
	}

	/**
	 * The meta file contents of every DTO the given one depends on through its parent chain and
	 * its include fields, at any depth, keyed by resource name ("path/Name"). A DTO whose meta file
	 * is missing from the project's meta folder fails with its name.
	 */
	public static Map getDepDtosNewDTOkey(IProject project, DtoType dto) throws Exception {
		Map<String, byte[]> result = new LinkedHashMap<String, byte[]>();
		collect(project, dto, result);
		return result;
	}

	private static void collect(IProject project, DtoType dto, Map<String, byte[]> result) throws Exception {
		if (!isNull(dto.getSuperClassName())) {
			add(project, dto.getSuperClassResourcePath(), dto.getSuperClassName(), result);
		}
		for (DtoFieldType field : dto.getDtoField()) {
			if ("include".equals(field.getFieldType())) {
				add(project, field.getIncludeDtoPath(), field.getIncludeDtoName(), result);
			}
		}
	}

	private static void add(IProject project, String resourcePath, String physicalName, Map<String, byte[]> result) throws Exception {
		String key = makeResourceName(resourcePath, physicalName);
		if (result.containsKey(key)) {
			return;
		}
		byte[] data = dtoCache.get(key);
		if (data == null) {
			IFile file = project.getFile("meta/" + key + ".dto");
			if (!file.exists()) {
				throw new Exception("DTO meta file not found: " + file.getFullPath());
			}
			InputStream is = file.getContents();
			try {
				data = is.readAllBytes();
			} finally {
				close(is);
			}
			dtoCache.put(key, data);
		}
		result.put(key, data);
		collect(project, (DtoType) XMLObject.unmarshal(data), result);
	}
}
