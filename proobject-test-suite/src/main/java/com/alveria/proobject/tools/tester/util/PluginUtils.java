/*
 * Static helpers for the test tool's Eclipse plug-in: building a test operation model from a
 * service object, locating metadata files in a project or its referenced projects, writing file
 * contents, finding a plug-in's install folder, and mapping a workbench selection to a project or
 * container. The methods do not call each other, and getFiles reports its result through the
 * shared static field res rather than a return value. setFileContents, getMetaFile, getFiles and
 * getSelectedContainer print failures and return false, a fallback or nothing instead of throwing,
 * while getPluginLocation rethrows as IllegalStateException.
 */
package com.alveria.proobject.tools.tester.util;

import com.renmeno.proobject.model.ObjectFactory;
import com.renmeno.proobject.model.OperationTestType;
import com.renmeno.proobject.model.serviceobject.ServiceObjectType;
import com.alveria.proobject.tools.tester.ui.editor.model.AbstractTestRootModel;
import com.alveria.proobject.tools.tester.ui.editor.model.TestOperationModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URL;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.osgi.framework.Bundle;

/**
 * Plugin 안에서 자주 쓰이는 공통 함수들을 관리함
 */
public class PluginUtils {
  
  /**
   * Method getOperationModel
   * 주어진 객체로 부터 TestOperationModel 을 생성한다. 
   * 
   * @param testCase AbstractTestRootModel
   * @param project IProject
   * @param objectImpl Object
   * @param operationImpl Object
   * @return TestOperationModel
   */
  public static TestOperationModel getOperationModel(AbstractTestRootModel testCase,
      IProject project, Object objectImpl, Object operationImpl) {
    
    /**
     * TestOperationType model 생성. ObjectFactory 에서 참조
     */
    OperationTestType testOperationImpl = null;
    // A fresh, empty OperationTestType backs each new model.
    testOperationImpl = new ObjectFactory().createOperationTestType();
    
    /**
     * TestOperationModel 생성
     * testCase : AbstractTestRootModel
     * project : IProject
     */
    TestOperationModel testOperation = new TestOperationModel(testCase, project, testOperationImpl);
    
    String physicalName = null;
    String logicalName = null;
    String resourcePath = null;
    String operationType = null;
    String methodName = null;
    String fnName = null;
    
    int operationStatus = TestOperationModel.OPERATION_NORMAL;
    // Only a ServiceObjectType fills the names; any other objectImpl leaves physical name, logical
    // name, path, operation type, method name and fn name null, while the status stays
    // OPERATION_NORMAL.
    if (objectImpl instanceof ServiceObjectType) {
      
      /**
       * operationModel physicalName, packageName 설정,
       */
      ServiceObjectType svcObject = (ServiceObjectType) objectImpl;
      physicalName = svcObject.getPhysicalName();
      resourcePath = svcObject.getResourcePath();
      logicalName = svcObject.getLogicalName();
      operationType = TestCaseContext.SVC_OPERATION;
      // Service operations use the fixed name service for both the fn name and the method name.
      fnName = "service";
      methodName = fnName;
      /**
       * inDtoDataModel physicalName, packageName 설정
       */
      if (svcObject.getInputDo() != null) {
        String inDtoPhysicalName = svcObject.getInputDo().getPhysicalName();
        String inDtoResourcePath = svcObject.getInputDo().getResourcePath();
        String inDtoLogicalname = svcObject.getInputDo().getLogicalName();
        // Slot 0 holds the single input DTO of a service object; a service object without an input
        // DO leaves slot 0 unset.
        testOperation.setInDtoPhysicalName(0, inDtoPhysicalName);
        testOperation.setInDtoLogicalname(0, inDtoLogicalname);
        testOperation.setInDtoResourcePath(0, inDtoResourcePath);
      }
      /**
       * outDtoDataModel physicalName, packageName 설정
       */
      if (svcObject.getOutputDo() != null) {
        String outDtoPhysicalName = svcObject.getOutputDo().getPhysicalName();
        String outDtoResourcePath = svcObject.getOutputDo().getResourcePath();
        String outDtoLogicalname = svcObject.getOutputDo().getLogicalName();
        // The output DTO also goes into slot 0, in the same way as the input side.
        testOperation.setOutDtoPhysicalName(0, outDtoPhysicalName);
        testOperation.setOutDtoResourcePath(0, outDtoResourcePath);
        testOperation.setOutDtoLogicalname(0, outDtoLogicalname);
      }
    }
    testOperation.setPhysicalName(physicalName);
    testOperation.setLogicalName(logicalName);
    testOperation.setResourcePath(resourcePath);
    testOperation.setOperationType(operationType);
    testOperation.setMethodName(methodName);
    testOperation.setFnName(fnName);
    testOperation.setOperationStatus(operationStatus);
    // Loading runs only after every name, path and DTO slot above has been set.
    testOperation.loadInputStrcuture();
    testOperation.loadExpectedData();
    testOperation.loadOutputStructure();
    return testOperation;
  }
  
  /**
   * Result slot for getFiles. It is only written on a match, so a walk that finds nothing leaves
   * whatever an earlier walk stored, and walks running at the same time share it.
   */
  static private IResource res;
  
  /**
   * Walks rootFolder recursively for a .dto file whose full path, with root removed, equals
   * dtoPath. A match is stored in res, and a later match overwrites an earlier one.
   */
  private static void getFiles(IFolder rootFolder, String dtoPath, String root) {
    
    try {
      
      IResource[] children = null;
      // members() lists direct children only; deeper levels come from the recursion below.
      children = rootFolder.members();
      
      int i = 0;
      
      for (; i < children.length; i++) {
        //폴더를 만나면 그폴더로 재귀호출
        if (children[i].getType() == IResource.FOLDER) {
          // Each subfolder is searched fully before the next sibling, so among several matches the
          // last one visited is the one kept in res.
          getFiles((IFolder)children[i], dtoPath, root);
        } else if (children[i].getType() == IResource.FILE) {
          if ("dto".equals(children[i].getFileExtension())) {
            String fullPath = children[i].getFullPath().toString();
            // E.g. root /proj/meta and file /proj/meta/com/Acct.dto give /com/Acct.dto;
            // String.replace removes every occurrence of root, not just the leading one.
            fullPath = fullPath.replace(root, "");
            
            if (fullPath.equals(dtoPath)) {
              res = children[i];
            }
          }
        }
      }
    } catch (Exception e) {
      // An error ends the walk of this folder only; since each recursive call catches its own
      // exceptions, the parent's loop goes on with its remaining children.
      e.printStackTrace();
    }
  }
  
  public static boolean setFileContents(IFile ifile, byte[] data,
                                        IProgressMonitor monitor) {
    return setFileContents(ifile, data, monitor, true);
  }
  
  static public boolean setFileContents(IFile ifile, byte[] data,
                                        IProgressMonitor monitor, boolean makeUTF8) {
    // Null data returns false without touching the file.
    if (data == null)
      return false;
    try {
      // force true writes even if the workspace is out of sync with the disk, and keepHistory true
      // keeps the old contents in local history.
      ifile.setContents(new ByteArrayInputStream(data),
                        true, true, monitor);
      
      // The charset is set after the contents, so a charset failure returns false although the new
      // bytes are already written.
      if (makeUTF8)
        ifile.setCharset("UTF-8", monitor);
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    return true;
    
  }
  
  /**
   * NOTE:
   * 프로젝트의 meta 디렉토리에 파일이 없으면
   * 클래스패스에 등록된 참조 프로젝트의 meta 디렉토리에서 찾는다.
   */
  public static IFile getMetaFile(
                                  IProject project,
                                  String packageName,
                                  String className,
                                  String fileExtension) {
    
    // E.g. package com/acct, class Svc and extension so give /meta/com/acct/Svc.so, relative to
    // whichever project is being searched.
    String metaPath = "/meta/" + packageName + "/" + className + "." + fileExtension;
    IFile file = project.getFile(metaPath);
    if (file != null && file.exists())
      return file;
    
    try {
      // If the project cannot be read as a Java project, the exception is printed and the search
      // ends with the fallback below.
      IJavaProject javaProject = JavaCore.create(project);
      IClasspathEntry[] classPaths = javaProject.getRawClasspath();
      // Only project-kind classpath entries are consulted, in classpath order, and the first
      // referenced project holding the file wins.
      for (int i = 0; i < classPaths.length; i++) {
        IClasspathEntry cpath = classPaths[i];
        if (cpath.getEntryKind() == IClasspathEntry.CPE_PROJECT) {
          IProject cProject =
            ResourcesPlugin.getWorkspace().getRoot().getProject(cpath.getPath()
                                                                .toString());
          if (cProject != null) {
            IFile tmpFile = cProject.getFile(metaPath);
            if (tmpFile.exists())
              return tmpFile;
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // When nothing is found, the project's own handle is returned even though it does not exist,
    // so callers should check exists().
    return file;
  }
  
  public static IPath getPluginLocation(String pluginId) {
    Bundle bundle = Platform.getBundle(pluginId);
    // Locates the bundle root; toFileURL then turns it into a file: URL, extracting a jarred
    // bundle to a local cache when needed.
    URL rootUrl = FileLocator.find(bundle, new Path("/"), null);
    URL fileUrl = null;
    try {
      fileUrl = FileLocator.toFileURL(rootUrl);
    } catch (IOException e) {
      throw new IllegalStateException("cannot locate plug-in " + pluginId, e);
    }
    return new Path(fileUrl.getPath());
    
  }
  
  public static IProject getSelectedProject(Object sel) {
    IProject project = null;
    // IJavaProject is tested before the broader IJavaElement; any selection of another type
    // returns null.
    if (sel instanceof IJavaProject) {
      IJavaProject javaProject = (IJavaProject)sel;
      project = javaProject.getProject();
    } else if (sel instanceof IResource) {
      project = ((IResource)sel).getProject();
    } else if (sel instanceof IJavaElement) {
      project = ((IJavaElement)sel).getJavaProject().getProject();
    }
    return project;
  }
  
  public static IContainer getSelectedContainer(Object sel) {
    IResource res = null;
    if (sel instanceof IJavaElement) {
      try {
        // A Java element with no underlying resource yields null, as does a lookup that throws.
        res = ((IJavaElement)sel).getCorrespondingResource();
      } catch (JavaModelException e) {
        e.printStackTrace();
      }
    } else if (sel instanceof IResource) {
      res = (IResource)sel;
    }
    if (res != null) {
      IContainer container;
      
      // A folder or project is returned as is; a file gives its parent folder.
      if(res instanceof IContainer)
        container = (IContainer)res;
      else
        container = res.getParent();
      return container;
    } else {
      return null;
    }
    
  }
}
