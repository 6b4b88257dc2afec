/*
 * Prepares an Eclipse Java project for generated unit tests and produces their source. Three
 * methods add classpath entries: a source folder, the JUnit 4 container and the JDBC driver
 * libraries named in the plug-in preferences. Each leaves an existing path untouched. Two checks
 * tell whether a resource is a business object with an implementation and whether the test class
 * already exists. getModuleInfo parses a source file into a ClassInfo, and generateNewUnitTest
 * passes such a ClassInfo, with header maps and paths, to UnitTestGenerator.
 */
package com.alveria.proobject.tools.tester.util;

import com.renmeno.proobject.logger.application.ServiceLogger;
import com.renmeno.proobject.prominer.javaanalyzer.Parser;
import com.renmeno.proobject.prominer.javaanalyzer.model.ClassInfo;
import com.alveria.proobject.srcgen.unittest.UnitTestGenerator;
import com.alveria.proobject.studio.core.base.util.ResourceUtil;
import com.alveria.proobject.studio.probuilder.ProBuilderConstants;
import com.alveria.proobject.studio.probuilder.ProBuilderPlugin;
import com.renmeno.proobject.studio.logger.StudioServiceLogger;
import com.alveria.proobject.studio.probuilder.pref.ProFrameJDBCPreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.preference.IPreferenceStore;

public class UnitTestUtils {
	
	/**
	 * 대상 폴더를 프로젝트의 소스폴더로 Classpath에 추가한다.
	 * 
	 * @param project
	 * @param folder
	 * @throws CoreException
	 */
	public static void addSourceFolder(IProject project, IFolder folder) throws CoreException{

		// Returns early when any raw entry already has the folder's full path, so repeated calls
		// add nothing.
		IJavaProject javaProject = JavaCore.create(project);
		IClasspathEntry[] entries = javaProject.getRawClasspath();
		for(IClasspathEntry entry : entries){
			if(entry.getPath().equals(folder.getFullPath())) return;
		}
		IClasspathEntry[] newEntries = new IClasspathEntry[entries.length +1];
	
		System.arraycopy(entries, 0, newEntries, 0, entries.length);
		// The project path plus the folder's project-relative path equals the folder's full path.
		// The new entry goes after all existing ones, and setRawClasspath replaces the whole
		// classpath in one call.
		IPath srcPath = javaProject.getPath().append(folder.getProjectRelativePath());
		IClasspathEntry srcEntry = JavaCore.newSourceEntry(srcPath, null);
		newEntries[entries.length] = JavaCore.newSourceEntry(srcEntry.getPath());
		javaProject.setRawClasspath(newEntries, null);
	}
	
	/**
	 * 대상 프로젝트에 Junit4 기능을 추가한다.
	 * 
	 * @param project
	 * @throws CoreException
	 */
	public static void addJunitContainer(IProject project)throws CoreException{
		// Path of the JDT JUnit container, where the trailing 4 selects JUnit 4. Only an entry
		// with exactly this path counts as already present.
		IPath junitPath = new Path("org.eclipse.jdt.junit.JUNIT_CONTAINER/4");
		IJavaProject javaProject = JavaCore.create(project);
		
		IClasspathEntry[] entries = javaProject.getRawClasspath();
		for(IClasspathEntry entry : entries)
			if (entry.getPath().equals(junitPath))
				return;
		IClasspathEntry[] newEntries = new IClasspathEntry[entries.length +1];
		
		System.arraycopy(entries, 0, newEntries, 0, entries.length);
		IClasspathEntry junitEntry = JavaCore.newContainerEntry(junitPath);
		newEntries[entries.length] = JavaCore.newContainerEntry(junitEntry.getPath());
		
		javaProject.setRawClasspath(newEntries, null);
	}
	
	/**
	 * 현재 사용되는 데이터 베이스가 있는 JDBC 경로를 Classpath에 추가한다.
	 * @param project
	 * @throws CoreException
	 */
	public static void addJdbcDriver(IProject project)throws CoreException{
		IPreferenceStore prefstore = ProBuilderPlugin.getDefault().getPreferenceStore();
		// Turns the "jdbc" preference string into library paths; a null result means no driver is
		// configured and nothing changes.
		IPath[] paths = ProFrameJDBCPreference.toPath(prefstore.getString("jdbc"));
		if (paths == null)return;
		IJavaProject javaProject = JavaCore.create(project);
		for(IPath p : paths){
			// Each missing path gets its own addClassPath call, which rereads the classpath, so a
			// path repeated in the preference is added once. Libraries are added without source
			// attachment.
			if(!hasClassPath(javaProject,p)){
				IClasspathEntry libEntry = JavaCore.newLibraryEntry(p, null, null);
				addClassPath(javaProject, JavaCore.newLibraryEntry(libEntry.getPath(), null, null));
			}
		}
	}
	
	/**
	 * Classpath에 속성값이 있는지 리턴한다.
	 * @param javaProject
	 * @param path
	 * @return boolean
	 * @throws JavaModelException
	 */
	public static boolean hasClassPath(IJavaProject javaProject, IPath path)throws JavaModelException{
		IClasspathEntry[] entries = javaProject.getRawClasspath();
		for(IClasspathEntry entry : entries){
			if(entry.getPath().equals(path))
				return true;
		}
		return false;
	}
	
	/**
	 * Classpath에 속성값을 추가한다.
	 * @param javaProject
	 * @param classPath
	 * @throws JavaModelException
	 */
	public static void addClassPath(IJavaProject javaProject, IClasspathEntry classPath)throws JavaModelException{
		// Appends without a duplicate check; callers such as addJdbcDriver test hasClassPath
		// first.
		IClasspathEntry[] entries = javaProject.getRawClasspath();
		IClasspathEntry[] newEntries = new IClasspathEntry[entries.length+1];
		System.arraycopy(entries, 0, newEntries, 0, entries.length);
		newEntries[entries.length] = classPath;
		javaProject.setRawClasspath(newEntries, null);
	}
	
	public static String generateNewUnitTest(String physicalName, ClassInfo moduleInfo,Map<String, ClassInfo> moduleInfoMap, String description,String targetPath,HashMap<String, String> systemHeaderMap,HashMap<String, String> proFrameHeaderMap,boolean isDynamic, String dbioConfigPath) {
		return new UnitTestGenerator(moduleInfo,moduleInfoMap,targetPath,systemHeaderMap,proFrameHeaderMap,isDynamic,dbioConfigPath).generate(physicalName, description).toString();
	}
	
	/**
	 * 선택한 리소스가 구현클래스가 있는 BO 리소스인지에 대한 유효성을 검사한다.
	 *  @param resource 선택된 리소스
	 * */
	@SuppressWarnings("restriction")
	public static boolean isBusinessObjectResource(IResource resource){
		
		// The resource must map to a compilation unit, that is a Java source file, or this cast
		// fails. A non-null business object resource means true.
		ICompilationUnit unit = (ICompilationUnit)JavaCore.create(resource);
		
		if(ResourceUtil.getBizObjectResource(unit)!=null){				
			return true;
		}
		
		return false;
	}
	
	
	/**
	 * 생성될 UnitTest 클래스가 이미 해당 프로젝트에 존재하는지 리턴한다.
	 * @param project
	 * @param file
	 * @param packageName
	 * @param className
	 * @return boolean
	 * @throws JavaModelException
	 */
	@SuppressWarnings("restriction")
	public static boolean isDuplicatedUnitTest(IProject project,IFile file,String packageName , String className) throws JavaModelException{
		// An existing target file counts as a duplicate on its own. Otherwise findType searches
		// the whole project classpath, so a same-named class in a library also counts.
		if(file.exists())
			return true;
		IJavaProject javaProject = JavaCore.create(project);
		IType type = javaProject.findType(packageName,className);
		if(type != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Parses fileName with the build-path projects' source folders, and the project's output
	 * folders plus container entries, as lookup paths. Returns null when the parser returns no
	 * map, and an empty ClassInfo when no parsed class matches the file.
	 */
	public static ClassInfo getModuleInfo(IProject project, String fileName, Map<String, ClassInfo> moduleInfo) throws Exception {
		ClassInfo root = new ClassInfo();
		
		List<String> classDirs = new ArrayList<String>();
		
		/* output class path */
		for (String dir : ResourceUtil.getClassDirs(project)) {
			classDirs.add(dir);
		}
		
		IJavaProject jp = JavaCore.create(project);
		
		// Container entries let the parser resolve framework types besides the project's own
		// classes. A project without the container, or one that cannot resolve it, has none.
		IClasspathContainer container = JavaCore.getClasspathContainer(ProBuilderConstants.CLASSPATH_CONTAINER,jp);
		
		IClasspathEntry[] entries = container == null ? new IClasspathEntry[0] : container.getClasspathEntries();
		for(IClasspathEntry entry : entries){
			classDirs.add(entry.getPath().toString());
		}
		
		try {
			ServiceLogger logger = null;
			// Logging is switched off so that parsing writes no service log.
			logger = new StudioServiceLogger("service", null, "ko-KR");
			logger.setLevel(Level.OFF);
			String[] srcs = ResourceUtil.getSourceDirs(ResourceUtil.getBuildPathProjects(project));
			
			Parser parser = new Parser(srcs, classDirs.toArray(new String[classDirs.size()]), logger);
			ArrayList<String> srcList = new ArrayList<String>();
			//businessObject 이므로 list에 하나만 넣음.
			srcList.add(fileName);
			parser.addSrc(srcList);
			moduleInfo = parser.analyze();
			
			if(moduleInfo != null) {
				Iterator it = moduleInfo.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry pairs = (Map.Entry)it.next();
					ClassInfo m = (ClassInfo)pairs.getValue();
					if(m != null && m.getClassName() != null && m.getPackageName() != null  && fileName != null) {
						// Matching is by substring. Package "com.a.biz" and class "OrderBO" give
						// "com/a/biz/OrderBO", which is found in ".../src/com/a/biz/OrderBO.java".
						// The first match in the map's iteration order wins.
						if(fileName.contains(m.getPackageName().replace(".", "/")+"/"+m.getClassName())) {
							root = m;
							break;
						}
					}
				}
			}else{
				return null;
			}
		} catch (Throwable e) {
			// Any Throwable, Errors included, is printed and replaced by an Exception whose
			// message names only the file.
			e.printStackTrace();
			throw new Exception("Cannot parse class for .\n"+fileName);
		} 
		return root;
	}
}
