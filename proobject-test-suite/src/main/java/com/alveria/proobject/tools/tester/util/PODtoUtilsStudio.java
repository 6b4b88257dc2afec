/*
 * Looks up DTO metadata (.dto files) for the test tool, either through a workspace project or from
 * a plain directory on disk, and expands a DTO's dependent DTOs into a map. The project-based
 * entry points, getDTO and getDTOByteData, store the given IProject in a shared field and then
 * call private lookups that read it, which is why both are synchronized on the single shared
 * instance. getDTOinTest ignores the project and reads the file straight from disk, and
 * getDependentDtoFoward works from an IFile alone.
 */
package com.alveria.proobject.tools.tester.util;

import com.renmeno.proobject.commonbo.log.Logger;
import com.renmeno.proobject.commonbo.tool.XMLObject;
import com.renmeno.proobject.commonbo.util.SystemUtil;
import com.renmeno.proobject.model.dto.DtoType;
import com.alveria.proobject.studio.core.base.resource.ResourceFinder;
import com.alveria.proobject.studio.core.base.util.ResourceUtil;
import com.alveria.proobject.studio.core.base.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * PODto와 관련된 모듈
 */
public class PODtoUtilsStudio {
	
	/**
	 * Created lazily by getInstance; the class lock keeps two threads from each building one.
	 */
	private static PODtoUtilsStudio instance;
	
	/**
	 * Set by getDTO and getDTOByteData before each lookup. The private lookups read it, so they
	 * rely on one of those two having run first; both are synchronized, so another thread cannot
	 * change it in between.
	 */
	private IProject project;
	
	/**
	 * Platform separator, used both in the project-relative path of getDTOIFile and in the disk
	 * path of getDTOinDirectory.
	 */
	private String sp = File.separator;
	
	public static synchronized PODtoUtilsStudio getInstance(){
		if(instance == null){
			instance = new PODtoUtilsStudio();
		}
		return instance;
	}
	
	/**
	 * 프로젝트의 meta 영역에서 DTO 리소스를 찾아서 반환한다.
	 * @param resourcePath
	 * @param physicalName
	 * @param resourceInfo IProject 이어야 한다.
	 * @return
	 * @throws Exception
	 */
	public synchronized DtoType getDTO(String resourcePath, String physicalName, Object resourceInfo)
		throws Exception {

		// Every failure, including the type check below, reaches the caller wrapped in a plain
		// Exception with the original as its cause.
		try {
			if (resourceInfo instanceof IProject) {
				project = (IProject)resourceInfo;
			} else {
				throw new IllegalArgumentException("[PODtoUtilsStudio]getDTO - arguement is not IProject type.");
			}
			
			return getDTOinLocal(resourcePath,physicalName);
		} catch (Exception e) {
			throw new Exception(e);
		}
	}
	
	/**
	 * 테스트 케이스 실행 및 생성시에 사용하는 메소드
	 * @param resourcePath
	 * @param physicalName
	 * @param searchDirectory
	 * @return
	 */
	public DtoType getDTOinTest(String resourcePath, String physicalName, String searchDirectory)
		throws Exception {

		try {
			return getDTOinDirectory(resourcePath, physicalName, searchDirectory);
			
		} catch (Exception e) {
			throw new Exception(e);
		}
	}
	
	private DtoType getDTOinLocal(String resourcePath, String physicalName)
		throws Exception {

		Logger.debug("[PODtoUtilsStudio] getDTOinLocal - resourcePath:"+resourcePath+"  physicalName:"+physicalName);
		// Builds resourcePath/physicalName.dto, e.g. com/acct and Acct give com/acct/Acct.dto,
		// which ResourceFinder resolves against the stored project.
		IPath path = new Path(resourcePath).append(physicalName).addFileExtension("dto");
		return (DtoType)ResourceFinder.getInstance().getMeta(project, path);

	}
	public synchronized byte[] getDTOByteData(String resourcePath, String physicalName, Object resourceInfo)
		throws Exception {

		try {
			if (resourceInfo instanceof IProject) {
				project = (IProject)resourceInfo;
			} else {
				throw new IllegalArgumentException("[PODtoUtilsStudio]getDTOByteData - arguement is not IProject type.");
			}
			
			return getDTOByteDataInLocal(resourcePath,physicalName);
		} catch (Exception e) {
			throw new Exception(e);
		}
	}
	
	private IFile getDTOIFile(String resourcePath, String physicalName)
		throws Exception {

		Logger.debug("[PODtoUtilsStudio] getDTOIFile - resourcePath:"+resourcePath+"  physicalName:"+physicalName);
		// Project-relative path under the meta folder, e.g. meta/com/acct/Acct.dto on a platform
		// whose separator is '/'.
		return project.getFile("meta"+sp+resourcePath+sp+physicalName+".dto");

	}

	
	private byte[] getDTOByteDataInLocal(String resourcePath, String physicalName)
		throws Exception {

		Logger.debug("[PODtoUtilsStudio] getDTOByteDataInLocal - resourcePath:"+resourcePath+"  physicalName:"+physicalName);
		IFile dtoFile = getDTOIFile(resourcePath,physicalName);
		// A missing file yields null rather than an exception, so callers must test the result.
		if(!dtoFile.exists()) {
			System.out.println("[PODtoUtilsStudio] getDTOByteInLocal - There is no resource in Local. - resourcePath:"+resourcePath+", physicalName:"+physicalName);
			return null;
		}
		
		InputStream is = null;
		try {
			is = dtoFile.getContents();
			
			if (is != null) {
				return SystemUtil.getBytes(is);
			} else {
				System.out.println("[PODtoUtilsStudio] getDTOByteInLocal - IFile contents is null - resourcePath:"+resourcePath+", physicalName:"+physicalName);
			}
		} finally {
			// Runs whether reading succeeded or threw, so the contents stream is released on every
			// path.
			Utils.close(is);
		}
		
		return null;

	}
	private DtoType getDTOinDirectory(String resourcePath, String physicalName, String directory)
		throws Exception {

		Logger.debug("[PODtoUtilsStudio] getDTOinDirectory - resourcePath:"+resourcePath+"  physicalName:"+physicalName+directory+"  directory:"+directory);
		InputStream is = null;
		// The path is directory/resourcePath/physicalName.dto on the local disk; a missing file
		// makes the FileInputStream constructor throw before anything is parsed.
		try {
			is = new FileInputStream(directory+sp+resourcePath+sp+physicalName+".dto");
			return (DtoType)XMLObject.unmarshal(is);
		} finally {
			Utils.close(is);
		}
	}
	
	public Map getDependentDtoFoward(IFile file) throws Exception {
		
		Utils.initializeMaps();
		
		//DTO //전개된 DTO
		Object res = ResourceUtil.getProObjectResource( file );

		
		if (res instanceof DtoType) {
			
			DtoType dto = (DtoType)res;

			Map dtoMap  = new HashMap();
			// Values of this map are raw DTO bytes; its keys are not used, because the result is
			// rekeyed below.
			Map depMap  = Utils.getDepDtosNewDTOkey( file.getProject(), dto ); //전개전 DTO
			
			Iterator iter = depMap.values().iterator();
			
			while (iter.hasNext()) {
				byte[] dtoData = (byte[])iter.next();
				Object obj = XMLObject.unmarshal(dtoData);
			
				// Entries that do not unmarshal to a DtoType are skipped rather than failing the
				// whole expansion.
				if (obj instanceof DtoType == false) {
					continue;
				}
				
				DtoType newDTO = (DtoType)obj;
				// The key is resourcePath/physicalName, e.g. com/acct/Acct; two entries with the
				// same key leave only the later one.
				dtoMap.put(newDTO.getResourcePath()+"/"+newDTO.getPhysicalName(), newDTO );
			}

			return dtoMap;
		}
		
		// Returned when the file's resource is not a DTO, so null means the file is not a DTO,
		// while an empty map means a DTO with no dependents.
		return null;
	}

}
