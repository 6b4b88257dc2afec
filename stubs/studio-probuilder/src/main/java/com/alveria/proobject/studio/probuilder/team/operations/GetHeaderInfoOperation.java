// Stand-in for the IDE's operation that fetches the project's header structure: it describes the
// header DTO named in the project's connection info from its meta file, with parent and included
// DTOs.
package com.alveria.proobject.studio.probuilder.team.operations;

import com.alveria.proobject.studio.core.base.ProObjectCorePlugin;
import com.alveria.proobject.studio.core.base.resource.ResourceFinder;
import com.renmeno.proobject.devserver.dto.TestDataField;
import com.renmeno.proobject.devserver.dto.TestDataObject;
import com.renmeno.proobject.model.dto.DtoFieldType;
import com.renmeno.proobject.model.dto.DtoType;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Shell;

public class GetHeaderInfoOperation implements IRunnableWithProgress {

	private final IProject project;
	private TestDataObject result;

	public GetHeaderInfoOperation(Shell shell, IProject project) {
		this.project = project;
	}

	/**
	 * Reads the header named "package.Name" in the connection info from meta/package/Name.dto. A
	 * project with no header name leaves the result null; a missing meta file fails.
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException {
		String headerName = ProObjectCorePlugin.getConnectionInfo(project).getHeaderName();
		if (headerName == null || headerName.length() == 0) {
			return;
		}
		int dot = headerName.lastIndexOf('.');
		try {
			result = describe(headerName.substring(0, Math.max(dot, 0)).replace('.', '/'), headerName.substring(dot + 1));
		} catch (Exception e) {
			throw new InvocationTargetException(e);
		}
	}

	public TestDataObject getResult() {
		return result;
	}

	// The DTO's own fields first, then those of its parents.
	private TestDataObject describe(String resourcePath, String physicalName) throws Exception {
		TestDataObject object = new TestDataObject();
		object.setPhysicalName(physicalName);
		object.setPackageName(resourcePath.replace('/', '.'));
		DtoType dto = read(resourcePath, physicalName);
		while (dto != null) {
			for (DtoFieldType dtoField : dto.getDtoField()) {
				TestDataField field = new TestDataField();
				field.setPhysicalName(dtoField.getPhysicalName());
				field.setLogicalName(dtoField.getLogicalName());
				field.setType(dtoField.getFieldType());
				field.setLength(dtoField.getLength());
				field.setArraySize(dtoField.getArray());
				if ("include".equals(dtoField.getFieldType())) {
					field.setIncludePackage(dtoField.getIncludeDtoPath());
					field.setIncludeClassName(dtoField.getIncludeDtoName());
					field.setTestDataObject(describe(dtoField.getIncludeDtoPath(), dtoField.getIncludeDtoName()));
				}
				object.getTestDataFieldList().add(field);
			}
			String superName = dto.getSuperClassName();
			dto = superName == null || superName.length() == 0 ? null : read(dto.getSuperClassResourcePath(), superName);
		}
		return object;
	}

	private DtoType read(String resourcePath, String physicalName) throws Exception {
		DtoType dto = (DtoType) ResourceFinder.getInstance().getMeta(project, new Path(resourcePath).append(physicalName + ".dto"));
		if (dto == null) {
			throw new Exception("header meta file not found: meta/" + resourcePath + "/" + physicalName + ".dto");
		}
		return dto;
	}
}
