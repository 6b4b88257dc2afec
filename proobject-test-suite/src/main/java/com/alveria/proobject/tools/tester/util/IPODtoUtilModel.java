/*
 * Declares lookups around a root DtoType: the root itself, its super and include DTOs as raw maps,
 * and the super-of-include and include-of-super combinations. Each lookup has an overload taking a
 * given object, and one more takes a DBIO object.
 */
package com.alveria.proobject.tools.tester.util;

import com.renmeno.proobject.model.dto.DtoType;

import java.util.Map;

public interface IPODtoUtilModel {

	/**
	 * Get the root Dto
	 *
	 * @return the root Dto
	 * @throws Exception
	 */
	DtoType getRootDTO()
		throws Exception;

	Map getSuperDTOs()
		throws Exception;
	
	Map getSuperDTOs(Object obj)
		throws Exception;

	DtoType getSuperDTO(Object obj)
		throws Exception;

	Map getIncludeDTOs()
		throws Exception;

	public Map getIncludeDTOs(Object obj)
		throws Exception;

	public Map getSuperIncludeDTOs()
		throws Exception;

	public Map getSuperIncludeDTOs(Object obj)
		throws Exception;

	public Map getIncludeSuperDTOs()
		throws Exception;

	public Map getIncludeSuperDTOs(Object obj)
		throws Exception;

	public Map getDbioIncludeSuperDTOs(Object dbioObj)
		throws Exception;

}
