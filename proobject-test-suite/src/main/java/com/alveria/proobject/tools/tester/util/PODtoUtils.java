package com.alveria.proobject.tools.tester.util;

import com.renmeno.proobject.model.dto.DtoType;

public class PODtoUtils {
	private static PODtoUtils instance = null;
	
	/**
	 * Synchronized so concurrent first calls create only one instance.
	 */
	public static synchronized PODtoUtils getInstance() {
		if(instance == null) instance = new PODtoUtils();
		return instance;
	}
	
	/**
	 * get DtoType object through Dto qname
	 * @param dtoQname
	 * @param project
	 * @return DtoType
	 * @throws Exception
	 */
	public DtoType getDTO(String dtoQname, Object project) throws Exception {
		
		if(dtoQname == null || dtoQname.length() == 0) {
			throw new IllegalArgumentException("[PODtoUtils]getDTO - Qualified name is null.");
		}
		// For "xxx.aaa.bbb.dto" the name is "dto" and the path becomes "xxx/aaa/bbb". Java's split
		// drops trailing empty strings, so "a.b." yields the name "b".
		String[] splits = dtoQname.split("\\.");
		String physicalName = splits[splits.length -1];
		
		if(physicalName == null || physicalName.length() == 0) {
			throw new IllegalArgumentException("[PODtoUtils]getDTO - Class name is null.");
		}
		
		int pathSize = splits.length -1;
		//패키지 명을 추출하기 위해 마지막 요소를 제외한 나머지를 path명으로 만든다.(ex.xxx.aaa.bbb.dto => split하여 마지막 요소 dto제외한 xxx.aaa.bbb)
		String resourcePath = "";
		
		for (int i=0; i<pathSize; i++) {
			resourcePath += splits[i] + "/";
		}
		
		// A name with no dot gives an empty path and is rejected here.
		if(resourcePath == null || resourcePath.length() == 0) {
			throw new IllegalArgumentException("[PODtoUtils]getDTO - Package name is null.");
		}
		// Removes the slash added after the last package segment.
		resourcePath = resourcePath.substring(0,resourcePath.length()-1);
		return getDTO(resourcePath,physicalName,project);
	}
	
	/**
	 * get DtoType object through resourcePath and Physicalname
	 * @return DtoType
	 * @throws Exception
	 */
	public DtoType getDTO(String resourcePath, String physicalName, Object project) throws Exception {
		return PODtoUtilsStudio.getInstance().getDTO(resourcePath, physicalName, project);
	}
	
	/**
	 * get DTO byte data through resourcePath and Physicalname
	 * @param resourcePath
	 * @param physicalName
	 * @param project
	 * @return
	 * @throws Exception
	 */
	public byte[] getDTOByteData(String resourcePath, String physicalName, Object project) throws Exception {
		return PODtoUtilsStudio.getInstance().getDTOByteData(resourcePath, physicalName, project);
	}
	
	public DtoType getDTOinTest(String resourcePath, String physicalName, String searchDir) throws Exception {
		return PODtoUtilsStudio.getInstance().getDTOinTest(resourcePath, physicalName, searchDir);
	}
}
