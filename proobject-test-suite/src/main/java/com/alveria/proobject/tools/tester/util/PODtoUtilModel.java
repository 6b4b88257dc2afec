/*
 * Walks the dependency graph of one DTO definition. Starting from a root DtoType, it follows the
 * super-class chain and every field of type include, loading each referenced DTO through
 * PODtoUtils. The lookup goes to a search directory when the lookup option is a String, and to a
 * project otherwise. Results are gathered into per-instance maps that most public calls clear
 * first and then return by reference, so a returned map changes on the next call that reuses it.
 * Combined queries build a fresh PODtoUtilModel for each DTO found, so the second-level search
 * leaves this instance's maps alone.
 */
package com.alveria.proobject.tools.tester.util;

import com.renmeno.proobject.commonbo.tool.XMLObject;
import com.renmeno.proobject.model.dto.DtoFieldType;
import com.renmeno.proobject.model.dto.DtoType;
import com.alveria.proobject.studio.core.base.util.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Every public query except getRootDTO and getDTOByteData first checks that the root structure was
 * loaded and throws a plain Exception when it is null.
 */
public class PODtoUtilModel implements IPODtoUtilModel{
	/**
	 * Shared singleton that performs every actual DTO lookup; this class only decides what to look
	 * up and how to key the results.
	 */
	private PODtoUtils utils = PODtoUtils.getInstance();
	private DtoType structure;
	/**
	 * Filled by both the model and the byte-data super searches, so it holds DtoType values or
	 * byte[] values depending on which search ran last.
	 */
	private Map superDTOs = new HashMap();
	private Map includeDTOs = new HashMap();
	private Map superIncludeDTOs = new HashMap();
	private Map includeSuperDTOs = new HashMap();
	/**
	 * Keyed by Utils.makeResourceName of each dependent DTO and holding its marshalled XML;
	 * rebuilt on each getDependentDTOsByXML call.
	 */
	private Map dependentDTOsByXML = new HashMap();
	
	public PODtoUtilModel(DtoType structure){
		this.structure = structure;
	}
	
	/**
	 * A failed load is only printed, and structure is left null, so later queries fail with the
	 * "model is null" exception instead of the original cause.
	 */
	public PODtoUtilModel(String resourcePath, String physicalName, Object project){
		try{
			this.structure = getRootDTO(resourcePath, physicalName, project);
		}catch(Exception e){
			this.structure = null;
			e.printStackTrace();
		}
	}
	
	/**
	 * loads the root dto from the given search directory instead of the project
	 */
	public PODtoUtilModel(String resourcePath, String physicalName, String searchDirectory, boolean isFileEditor){
		// Same failure handling as the project constructor; the root is looked up in
		// searchDirectory through getDTOinTest.
		try{
			this.structure = getRootDTOinTest(resourcePath, physicalName, searchDirectory);
		}catch(Exception e){
			this.structure = null;
			e.printStackTrace();
		}
	}
	
	private DtoType getRootDTO(String resourcePath, String physicalName, Object project) throws Exception
	{
		return utils.getDTO(resourcePath, physicalName, project);
	}
	
	private DtoType getRootDTOinTest(String resourcePath, String physicalName, String searchDirectory) throws Exception
	{
		return utils.getDTOinTest(resourcePath, physicalName, searchDirectory);
	}
	
	@Override
	public DtoType getRootDTO()
	{
		return structure;
	}
	
	/**
	 * Picks the lookup from the runtime type of option: a String is treated as a search directory,
	 * while anything else, including null from the no-argument overloads, is passed on as a
	 * project.
	 */
	private DtoType getDTO(String resourcePath, String physcalName, Object option) throws Exception{
		if(option instanceof String)
			return utils.getDTOinTest(resourcePath, physcalName, (String)option);
		else
			return utils.getDTO(resourcePath, physcalName, option);
	}
	
	/**
	 * Passes option straight to the utility without the String check done in getDTO, so byte data
	 * is always fetched the project way.
	 */
	public byte[] getDTOByteData(String resourcePath, String physcalName, Object option) throws Exception{
		return utils.getDTOByteData(resourcePath, physcalName, option);
	}
		
	/**
	 * search recursively the super dto information 
	 * @param structure
	 * @param option
	 * @throws Exception
	 */
	
	private void findSuperDTOs(DtoType structure, Object option) throws Exception{
		String superClassName = structure.getSuperClassName();
		String superClassResourcePath = structure.getSuperClassResourcePath();
		// The chain ends only when both the super-class name and its resource path are empty by
		// Utils.isNull.
		if(Utils.isNull(superClassName) && Utils.isNull(superClassResourcePath)){
			return;
		}
		DtoType superDTO = getDTO(superClassResourcePath, superClassName, option);
		if(superDTO == null){
			throw new Exception("[PODtoUtilModel] findSuperDTOs - Fail to get Super DTO. -superClassResourcePath:" + superClassResourcePath + ", superClassName:" + superClassName);
		}
		// For example, path "com/a/dto" with name "Base" gives the key "com.a.dto.Base".
		String key = superClassResourcePath.replace('/','.') + "." + superClassName;
		// Recursion happens only for a key not yet seen, so a chain that leads back to an earlier
		// DTO stops instead of looping forever.
		if(!superDTOs.containsKey(key)){
			superDTOs.put(key, superDTO);
			findSuperDTOs(superDTO, option);
		}
	}
	
	/**
	 * find super dto by byte data
	 * @param structure
	 * @param option
	 * @throws Exception
	 */
	private void findSuperDTOsByteData(DtoType structure, Object option) throws Exception{
		String superClassName = structure.getSuperClassName();
		String superClassResourcePath = structure.getSuperClassResourcePath();
		if(Utils.isNull(superClassName) && Utils.isNull(superClassResourcePath)){
			return;
		}
		byte[] superDTO = getDTOByteData(superClassResourcePath, superClassName, option);
		if(superDTO == null){
			throw new Exception("[PODtoUtilModel] findSuperDTOsByteData - Fail to get Super DTO. -superClassResourcePath:" + superClassResourcePath + ", superClassName:" + superClassName);
		}
		
		// Byte-data keys keep the slash form, e.g. "com/a/dto/Base", unlike the dotted keys of the
		// model search, so the two kinds of result never share key formats.
		String key = superClassResourcePath + "/" + superClassName;
		if(!superDTOs.containsKey(key)){
			superDTOs.put(key, superDTO);
			// The stored bytes are unmarshalled only to read the next super link; the map keeps
			// the raw bytes.
			findSuperDTOsByteData((DtoType)XMLObject.unmarshal(superDTO), option);
		}		
	}
	
	/**
	 * return super dtos of root dto
	 * @param project
	 * @return Map<String, DtoType> <key - [resource path].[physical name], value - super dto model>
	 * @throws Exception
	 */
	@Override
	public Map getSuperDTOs(Object project) throws Exception{
		if(structure == null){
			throw new Exception("[PODtoUtilModel] getSuperDTOs - jaxb DTO model is null.");
		}
		// Clearing first makes the result hold only the chain of the current root; the map
		// returned by an earlier call is this same object and is emptied too.
		superDTOs.clear();
		findSuperDTOs(structure, project);
		return superDTOs;
	}
	
	/**
	 * @param project
	 * @return Map<String, byte[]> <key - [resource path]/[physical name], value - super dto byte data>
	 * @throws Exception
	 */
	public Map getSuperDTOsByteData(Object project) throws Exception{
		if(structure == null){
			throw new Exception("[PODtoUtilModel] getSuperDTOsByteData - jaxb DTO model is null.");
		}
		superDTOs.clear();
		findSuperDTOsByteData(structure, project);
		return superDTOs;
	}
	
	/**
	 * return super dto resources found in the search directory
	 * @param searchDirectory
	 * @return Map<String, DtoType> <key - [resource path].[physical name], value - dto model>
	 * @throws Exception
	 */
	public Map getSuperDTOsInTest(String searchDirectory) throws Exception{
		if(structure == null){
			throw new Exception("[PODtoUtilModel] getSuperDTOsInTest - jaxb DTO model is null.");
		}
		// Does not clear superDTOs first, so entries from any earlier search on this instance
		// stay, and any super DTO already keyed there is not searched again.
		findSuperDTOs(structure, searchDirectory);
		return superDTOs;
	}
	
	/**
	 * return just the direct super dto of root dto 
	 * @param project
	 * @return DtoType
	 * @throws Exception
	 */
	@Override
	public DtoType getSuperDTO(Object project) throws Exception{
		return getSuperDTObyOption(structure, project);
	}
	
	/**
	 * Ends in the same getSuperDTObyOption as the Object overload, whose runtime String check
	 * gives the same directory lookup either way.
	 */
	public DtoType getSuperDTO(String searchDirectory) throws Exception{
		return getSuperDTObyOption(structure, searchDirectory);
	}
	
	private DtoType getSuperDTObyOption(DtoType structure, Object option) throws Exception{
		if(structure == null){
			throw new Exception("[PODtoUtilModel] getSuperDTObyOption - jaxb DTO model is null.");
		}
		String superClassName = structure.getSuperClassName();
		String superClassResourcePath = structure.getSuperClassResourcePath();
		// Only the direct parent is loaded; null means the root declares no super class, while a
		// declared parent that cannot be loaded throws.
		if(Utils.isNull(superClassName) && Utils.isNull(superClassResourcePath)){
			return null;
		}
		DtoType superDTO = getDTO(superClassResourcePath, superClassName, option);
		if(superDTO == null){
			throw new Exception("[PODtoUtilModel] getSuperDTObyOption - Fail to get Super DTO. - superClassResourcePath:" + superClassResourcePath + ", superClassName:" + superClassName);
		}
		return superDTO;
	}
	
	/**
	 * search recursively the include dto information
	 * @param structure
	 * @param option
	 * @throws Exception
	 */
	private void findIncludeDTOs(DtoType structure, Object option) throws Exception{
		// Only the fields of the given structure are scanned; fields inherited from super DTOs are
		// not visited here.
		List list = structure.getDtoField();
		int size = list.size();
		if(size == 0){
			return;
		}
		for(int i=0; i<size; i++){
			DtoFieldType field = (DtoFieldType)list.get(i);
			// Fields of any other type are skipped; an include field must carry both the included
			// DTO name and path, or the whole search throws.
			if("include".equals(field.getFieldType())){
				String includeDTOName = field.getIncludeDtoName();
				String includeDTOPath = field.getIncludeDtoPath();
				if(Utils.isNull(includeDTOName) || Utils.isNull(includeDTOPath)){
					throw new Exception("[PODtoUtilModel] findIncludeDTOs - Not enough Info to get include DTO.");
				}
				DtoType includeDTO = getDTO(includeDTOPath, includeDTOName, option);
				if(includeDTO == null){
					throw new Exception("[PODtoUtilModel] findIncludeDTOs - Fail to get include DTO. - includeDTOPath:" + includeDTOPath + ", includeDTOName:" + includeDTOName);
				}
				
				// The field's physical name is part of the key, so one DTO included by two fields,
				// e.g. "addr1" and "addr2" both including com/a/Address, gives two entries,
				// "com.a.Address.addr1" and "com.a.Address.addr2".
				String key = includeDTOPath.replace('/','.') + "." + includeDTOName + "." + field.getPhysicalName();
				
				// A repeated key (same include path, name and field name) is neither stored again
				// nor searched again, which also ends include cycles that reach the same key.
				if(!includeDTOs.containsKey(key)){
					includeDTOs.put(key, includeDTO);
					findIncludeDTOs(includeDTO, option);
				}
			}
		}
	}
	
	/**
	 * find include dto by byte data
	 * @param structure
	 * @param option
	 * @throws Exception
	 */
	private void findIncludeDTOsByteData(DtoType structure, Object option) throws Exception{
		List list = structure.getDtoField();
		int size = list.size();
		if(size == 0){
			return;
		}
		for(int i=0; i<size; i++){
			DtoFieldType field = (DtoFieldType)list.get(i);
			if("include".equals(field.getFieldType())){
				String includeDTOName = field.getIncludeDtoName();
				String includeDTOPath = field.getIncludeDtoPath();
				if(Utils.isNull(includeDTOName) || Utils.isNull(includeDTOPath)){
					throw new Exception("[PODtoUtilModel] findIncludeDTOsByteData - Not enough Info to get include DTO.");
				}
				byte[] includeDTO = getDTOByteData(includeDTOPath, includeDTOName, option);
				if(includeDTO == null){
					throw new Exception("[PODtoUtilModel] findIncludeDTOsByteData - Fail to get include DTO. - includeDTOPath:" + includeDTOPath + ", includeDTOName:" + includeDTOName);
				}
				// Without the field name in the key, an included DTO reached through several
				// fields is stored and searched only once.
				String key = includeDTOPath + "/" + includeDTOName;
				if(!includeDTOs.containsKey(key)){
					includeDTOs.put(key, includeDTO);
					// The stored bytes are unmarshalled only so that the included DTO's own
					// include fields can be followed.
					findIncludeDTOsByteData((DtoType)XMLObject.unmarshal(includeDTO), option);
				}
			}
		}
	}
	
	/**
	 * @param project
	 * @return Map<String, DtoType> <key - [include resource path].[include physical name].[field physical name], value - include dto model>
	 * @throws Exception
	 */
	@Override
	public Map getIncludeDTOs(Object project) throws Exception{
		if(structure == null){
			throw new Exception("[PODtoUtilModel] getIncludeDTOs - jaxb DTO model is null.");
		}
		includeDTOs.clear();
		findIncludeDTOs(structure, project);
		return includeDTOs;
	}
	
	/**
	 * @param project
	 * @return Map<String, byte[]> <key - [include resource path]/[include physical name], value - include byte data>
	 * @throws Exception
	 */
	public Map getIncludeDTOsByteData(Object project) throws Exception{
		if(structure == null){
			throw new Exception("[PODtoUtilModel] getIncludeDTOsByteData - jaxb DTO model is null.");
		}
		includeDTOs.clear();
		findIncludeDTOsByteData(structure, project);
		return includeDTOs;
	}
	
	
	/**
	 * return dependent dto informations(super/include dto) by XML
	 * @param project
	 * @return Map<String, String> Map<[resourcePath]/[physicalName], dto xml data>
	 * @throws Exception
	 */
	public Map getDependentDTOsByXML(Object project) throws Exception{
		if(structure == null) {
			throw new Exception("[PODtoUtilModel] getIncludeDTOsByXML - jaxb DTO model is null.");
		}
		
		// Includes are added first and super DTOs second, so when both yield the same resource
		// name the super DTO's XML overwrites the include entry.
		dependentDTOsByXML.clear();
		Iterator itValue;
		// This call and the later getSuperDTOs call each clear and refill their own fields, so the
		// include and super maps seen afterward reflect this call.
		Map includeDto = getIncludeDTOs(project);
		
		for (itValue = includeDto.values().iterator(); itValue.hasNext();) {
			DtoType dto = (DtoType)itValue.next();
			dependentDTOsByXML.put(Utils.makeResourceName( dto.getResourcePath(), dto.getPhysicalName()), XMLObject.marshal(dto));
		}
		
		Map superDto = getSuperDTOs(project);
		
		for (itValue = superDto.values().iterator(); itValue.hasNext();) {
			DtoType dto = (DtoType)itValue.next();
			dependentDTOsByXML.put(Utils.makeResourceName( dto.getResourcePath(), dto.getPhysicalName()), XMLObject.marshal(dto));
		}
		return dependentDTOsByXML;
	}
	
	/**
	 * return include dtos found in the search directory
	 * @param searchDirectory
	 * @return Map<String, DtoType> <key - [include resource path].[include physical name].[field physical name], value - include dto model>
	 * @throws Exception
	 */
	public Map getIncludeDTOsInTest(String searchDirectory) throws Exception{
		if(structure == null){
			throw new Exception("[PODtoUtilModel] getIncludeDTOsInTest - jaxb DTO model is null.");
		}
		// Like getSuperDTOsInTest, this keeps any entries already in includeDTOs instead of
		// clearing them.
		findIncludeDTOs(structure, searchDirectory);
		return includeDTOs;
	}
	
	/**
	 * return dto node representing include dto belong to super dto 
	 * @param project
	 * @return Map<String, DtoType> <key - [resource path].[physical name], value - super include dto model>
	 * @throws Exception
	 */
	@Override
	public Map getSuperIncludeDTOs(Object project) throws Exception{
		if(structure == null){
			throw new Exception("[PODtoUtilModel] getSuperIncludeDTOs - jaxb DTO model is null.");
		}
		superIncludeDTOs.clear();
		// The local variable is the same superDTOs field map that getSuperDTOs returns.
		Map superDTOs = getSuperDTOs(project);
		Iterator iterator = superDTOs.values().iterator();
		while(iterator.hasNext()){
			DtoType dto = (DtoType)iterator.next();
			// A separate model per super DTO gives its include search its own maps, so iterating
			// this instance's superDTOs is not disturbed.
			PODtoUtilModel util = new PODtoUtilModel(dto);
			Map includeMap = util.getIncludeDTOs(project);
			Iterator includeIt = includeMap.values().iterator();
			
			while(includeIt.hasNext()){
				dto = (DtoType)includeIt.next();
				// The key uses the included DTO's own resource path and name without a field name,
				// so duplicates across super DTOs or fields collapse and the first one found is
				// kept.
				String key = dto.getResourcePath().replace('/','.') + "." + dto.getPhysicalName();
				if(!superIncludeDTOs.containsKey(key)){
					superIncludeDTOs.put(key, dto);
				}
			}			
		}
		return superIncludeDTOs;
	}
	
	/**
	 * @param searchDirectory
	 * @return Map<String, DtoType> <key - [resource path].[physical name], value - dto model>
	 * @throws Exception
	 */
	public Map getSuperIncludeDTOsInTest(String searchDirectory) throws Exception{
		if(structure == null){
			throw new Exception("[PODtoUtilModel] getSuperIncludeDTOsInTest - jaxb DTO model is null.");
		}
		// This method calls findSuperDTOs directly instead of going through getSuperDTOsInTest, so
		// it clears the maps itself to start from an empty set.
		superDTOs.clear();
		superIncludeDTOs.clear();
		findSuperDTOs(structure, searchDirectory);
		
		Iterator iterator = superDTOs.values().iterator();
		while(iterator.hasNext()){
			DtoType dto = (DtoType)iterator.next();
			PODtoUtilModel util = new PODtoUtilModel(dto);
			Map includeMap = util.getIncludeDTOsInTest(searchDirectory);
			Iterator includeIt = includeMap.values().iterator();
			while(includeIt.hasNext()){
				dto = (DtoType)includeIt.next();
				String key = dto.getResourcePath().replace('/','.') + "." + dto.getPhysicalName();
				if(!superIncludeDTOs.containsKey(key)){
					superIncludeDTOs.put(key, dto);
				}
			}			
		}
		return superIncludeDTOs;
	}
	
	/**
	 * return super dto representing super dto belong to include dto 
	 * @param project
	 * @return Map<String, DtoType> <key - [resource path].[physical name], value - super dto model>
	 * @throws Exception 
	 */
	@Override
	public Map getIncludeSuperDTOs(Object project) throws Exception{
		if(structure == null){
			throw new Exception("[PODtoUtilModel] getIncludeSuperDTOs - jaxb DTO model is null.");
		}
		includeSuperDTOs.clear();
		Map includeDTOs = getIncludeDTOs(project);
		Iterator iterator = includeDTOs.values().iterator();
		while(iterator.hasNext()){
			DtoType dto = (DtoType)iterator.next();
			PODtoUtilModel util = new PODtoUtilModel(dto);
			Map superMap = util.getSuperDTOs(project);
			Iterator superIt = superMap.values().iterator();
			
			while(superIt.hasNext()){
				dto = (DtoType)superIt.next();
				String key = dto.getResourcePath().replace('/','.') + "." + dto.getPhysicalName();
				if(!includeSuperDTOs.containsKey(key)){
					includeSuperDTOs.put(key, dto);
				}
			}			
		}
		return includeSuperDTOs;
	}
	
	/**
	 * @param searchDirectory
	 * @return Map<String, DtoType> <key - [resource path].[physical name], value - dto model>
	 * @throws Exception
	 */
	public Map getIncludeSuperDTOsInTest(String searchDirectory) throws Exception{
		if(structure == null){
			throw new Exception("[PODtoUtilModel] getIncludeSuperDTOsInTest - jaxb DTO model is null.");
		}
		// Cleared here because findIncludeDTOs is called directly and only adds to what the map
		// already holds.
		includeDTOs.clear();
		includeSuperDTOs.clear();
		findIncludeDTOs(structure, searchDirectory);
		
		Iterator iterator = includeDTOs.values().iterator();
		while(iterator.hasNext()){
			DtoType dto = (DtoType)iterator.next();
			PODtoUtilModel util = new PODtoUtilModel(dto);
			// The nested model starts with empty maps, so its non-clearing getSuperDTOsInTest
			// still returns just that include DTO's own chain.
			Map superMap = util.getSuperDTOsInTest(searchDirectory);
			Iterator superIt = superMap.values().iterator();
			
			while(superIt.hasNext()){
				dto = (DtoType)superIt.next();
				String key = dto.getResourcePath().replace('/','.') + "." + dto.getPhysicalName();
				if(!includeSuperDTOs.containsKey(key)){
					includeSuperDTOs.put(key, dto);
				}
			}
		}
		return includeSuperDTOs;
	}
	
	/**
	 * return the direct include dtos of root dto together with the super dtos of each include dto
	 */
	@Override
	public Map getDbioIncludeSuperDTOs(Object project) throws Exception {
		if(structure == null){
			throw new Exception("[PODtoUtilModel] getDbioReferenceDTOs - jaxb DTO model is null.");
		}
		// A new map is built on each call, unlike the field maps that the other queries reuse.
		Map result = new HashMap();
		// Only the root's direct include fields are used; includes nested inside included DTOs are
		// not followed here.
		List fieldList = this.structure.getDtoField();
		int size = fieldList.size();
		for(int i=0; i<size; i++) {
			DtoFieldType field = (DtoFieldType)fieldList.get(i);
			if("include".equals(field.getFieldType())) {				
				String includeKey;
				String includeStructurePath = field.getIncludeDtoPath();
				String includeStructureName = field.getIncludeDtoName();
				// Unlike findIncludeDTOs, this does not check that the include path and name are
				// set before the lookup.
				DtoType dto = this.getDTO(includeStructurePath, includeStructureName, project);
				if(dto == null){
					throw new Exception("[PODtoUtilModel] getDbioIncludeSuperDTOs - Fail to get include DTO. - includeDTOPath:" + includeStructurePath + ", includeDTOName:" + includeStructureName);
				}
				// Keyed by the loaded DTO's own path and name with no field name, so two fields
				// including the same DTO give one entry, and a later put replaces an earlier one.
				includeKey = dto.getResourcePath().replace('/','.') + "." + dto.getPhysicalName();
				result.put(includeKey, dto);
				PODtoUtilModel dtoUtil = new PODtoUtilModel(dto);
				// Each include DTO's full super chain is added next to it in the same result map.
				Map superDTOs = dtoUtil.getSuperDTOs(project);
				Iterator iterator = superDTOs.values().iterator();
		
				while (iterator.hasNext()) {
					DtoType incSuperDTO = (DtoType)iterator.next();
					if(incSuperDTO != null) {
						String incSuperDTOKey = incSuperDTO.getResourcePath().replace('/','.') + "." + incSuperDTO.getPhysicalName();
						result.put(incSuperDTOKey, incSuperDTO);
					}
				}

			}
		}
		return result;
	}
	
	/*******************************************
	 * overloads with a null project
	 *******************************************/
	@Override
	public Map getIncludeDTOs() throws Exception{
		// Null is not a String, so these overloads take the project lookup with a null project.
		return getIncludeDTOs(null);
	}
	@Override
	public Map getIncludeSuperDTOs() throws Exception{
		return getIncludeSuperDTOs(null);
	}
	@Override
	public Map getSuperDTOs() throws Exception{
		return getSuperDTOs(null);
	}
	@Override
	public Map getSuperIncludeDTOs() throws Exception{
		return getSuperIncludeDTOs(null);
	}
}
