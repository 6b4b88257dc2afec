/*
 * Builds and serializes test-suite, test-case and test-data model objects, finds the data-object
 * classes a service operation uses, and creates hex GUIDs. Each generate method fills a model
 * object made by ObjectFactory and returns the bytes from TestCaseContext.marshal.
 * getServiceDtoInstances finds the operation's meta file through getMetaPhysicalFile and
 * getMetaExtension, unmarshals the service object, turns each data object's resource path into a
 * class name with getQualifiedName, and instantiates it through getDtoInstance. generateGUID
 * relies on two shared statics: the cached server-IP hex string and the random generator.
 */
package com.alveria.proobject.tools.tester.util;

import com.renmeno.proobject.model.ObjectFactory;
import com.renmeno.proobject.model.OperationTestType;
import com.renmeno.proobject.model.TestDataFieldType;
import com.renmeno.proobject.model.TestDataObjectType;
import com.renmeno.proobject.model.TestDataType;
import com.renmeno.proobject.model.TestOperationType;
import com.renmeno.proobject.model.TestSuiteType;
import com.renmeno.proobject.model.dataobject.DataObject;
import com.renmeno.proobject.model.serviceobject.ServiceObjectType;
import com.renmeno.proobject.model.util.JaxbUtil;
import com.alveria.proobject.studio.core.base.util.SystemUtils;
import com.alveria.proobject.studio.probuilder.util.Logger;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;

public class TestSuiteUtils {
	/**
	 * Supplies the random last field of every GUID; each draw holds its lock.
	 */
	private static final SecureRandom seeder = new SecureRandom();
	/**
	 * Hex form of the local host address. The first generateGUID call that resolves a host sets
	 * it, and later calls reuse it. It stays null after a failed lookup, so the next call tries
	 * again.
	 */
	private static String hexServerIP;
	
	private static IResource res;

	static {
		hexServerIP = null;
	}

	/**
	 * Any failure, including one from marshalling, is printed and rethrown wrapped in a plain
	 * Exception whose cause is the original.
	 */
	public static byte[] generateNewTestSuite(String physicalName,
			String logicalName, String description)throws Exception{
		try {
			ObjectFactory factory = new ObjectFactory();
			TestSuiteType suite = factory.createTestSuiteType();
			suite.setPhysicalName(physicalName);
			suite.setLogicalName(logicalName);
			suite.setDescription(description);
			return TestCaseContext.marshal(suite);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e);
		}
	}

	public static String getQualifiedName(String resourcePath,
			String physicalName) {
		// If either part is null the result is null, never a partial name.
		if (resourcePath == null || physicalName == null)
			return null;
		// Slashes become dots, so "com/acme/svc" with "OrderIn" gives "com.acme.svc.OrderIn". A
		// leading slash would give a leading dot.
		return resourcePath.replaceAll("/", ".") + "." + physicalName;
	}

	/**
	 * Collects, in field order, the value of every field named fieldName, so a repeated field
	 * gives several entries. Returns null when there is no field list or no element is a
	 * TestDataFieldType. Returns an empty list when fields exist but none has that name, because
	 * the list is created before the name check.
	 */
	public static List getFieldValue(TestDataObjectType tdo, String fieldName) {
		List list = null;
		List fieldList = tdo.getTestDataField();
		if (fieldList == null) {
			return null;
		}
		for (int i = 0; i < fieldList.size(); ++i) {
			TestDataFieldType field = null;
			if (!(fieldList.get(i) instanceof TestDataFieldType))
				continue;
			if (list == null) {
				list = new LinkedList();
			}
			field = (TestDataFieldType) fieldList.get(i);
			if (!fieldName.equals(field.getFieldName()))
				continue;
			list.add(field.getValue());
		}
		return list;
	}

	/**
	 * Gathers the include data objects of the fields named fieldName and skips fields that have
	 * none. Unlike getFieldValue, a single element that is not a TestDataFieldType makes the whole
	 * result null, and the field list must not be null.
	 */
	public static List getIncludeDataObjectList(TestDataObjectType tdo,
			String fieldName) {
		List list = null;
		List fieldList = tdo.getTestDataField();
		for (int i = 0; i < fieldList.size(); ++i) {
			TestDataFieldType field = null;
			if (!(fieldList.get(i) instanceof TestDataFieldType))
				return null;
			if (list == null) {
				list = new LinkedList();
			}

			field = (TestDataFieldType) fieldList.get(i);
			if (fieldName.equals(field.getFieldName()) && (field.getIncludeDataObject() != null))
				list.add(field.getIncludeDataObject());
		}
		return list;
	}

	/**
	 * Loads dtoName with the given loader, or with the thread's context class loader when none is
	 * passed, and calls its no-argument constructor. A missing, abstract or inaccessible class is
	 * printed and gives null. A class that is not a DataObject throws an uncaught
	 * ClassCastException.
	 */
	public static DataObject getDtoInstance(String dtoName, ClassLoader loader) {
		if (loader == null) {
			loader = Thread.currentThread().getContextClassLoader();
		}
		try {
			Object temp = loader.loadClass(dtoName).newInstance();
			System.out.println("Loaded Class > " + temp.getClass());
			return ((DataObject) temp);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Maps a resource type to the extension of its meta file, for example "SVC_OPERATION" to "so".
	 * Any other value, null included, gives null.
	 */
	public static String getMetaExtension(String resourceType) {
		if ("SVC_OPERATION".equals(resourceType))
			return "so";
		if ("BIZ_OPERATION".equals(resourceType))
			return "md";
		if ("JOB_OPERATION".equals(resourceType))
			return "jo";
		if ("DATA_OPERATION".equals(resourceType))
			return "do";
		if ("DBIO_PERSIST".equals(resourceType))
			return "persist";
		if ("DBIO_VIEW".equals(resourceType))
			return "view";
		if ("DBIO_EXECUTE".equals(resourceType)) {
			return "execute";
		}
		return null;
	}

	/**
	 * Joins four hex fields, each formatted with width 8: the low 32 bits of the millisecond
	 * clock, the host address, the identity hash of o and a random int. Returns null only when
	 * neither the local host nor "localhost" resolves.
	 */
	public final static String generateGUID(Object o) {
		// server IP and identity hash of the object
		StringBuffer tmpBuffer = new StringBuffer(16);

		if (hexServerIP == null) {
			InetAddress localInetAddress = null;
			try {
				localInetAddress = InetAddress.getLocalHost();
			} catch (UnknownHostException e) {
				Logger.debug("caught UnknownHostException. retry with localhost");
				try {
					localInetAddress = InetAddress.getByName("localhost");
				} catch (UnknownHostException e1) {
					e1.printStackTrace();
					return null;
				}
			}
			byte serverIP[] = localInetAddress.getAddress();

			hexServerIP = SystemUtils.hexFormat(SystemUtils.getInt(serverIP), 8);
		}

		String hashcode = SystemUtils.hexFormat(System.identityHashCode(o), 8);
		tmpBuffer.append(hexServerIP);
		tmpBuffer.append(hashcode);

		long timeNow = System.currentTimeMillis();
		int timeLow = (int) timeNow & 0xFFFFFFFF;
		int node = 0xFFFFFFFF;

		synchronized (seeder) {
			node = seeder.nextInt();
		}

		StringBuffer guid = new StringBuffer(32);
		guid.append(SystemUtils.hexFormat(timeLow, 8));
		guid.append(tmpBuffer.toString());
		guid.append(SystemUtils.hexFormat(node, 8));
		Logger.debug("generated guid: " + guid.toString());
		return guid.toString();
	}

	public static DataObject[] getDbioDtoInstances(String projectRootPath,
			String packageName, String physicalName, String resourceType,
			ClassLoader loader) throws Exception {
		return null;
	}

	/**
	 * Reads the operation's meta file and returns its input and output data objects as elements 0
	 * and 1. The service object must declare both sides; a missing side raises a
	 * NullPointerException, which, like any failure here, is printed and rethrown wrapped. An
	 * element is null when getDtoInstance cannot load that class.
	 */
	public static DataObject[] getServiceDtoInstances(String projectRootPath, String packageName, String physicalName, String resourceType,ClassLoader loader)
			throws Exception {
		
		try {
			File file = getMetaPhysicalFile(projectRootPath, packageName,physicalName, resourceType);
			ServiceObjectType so = JaxbUtil.unmarshalServiceObject(file);
			String inDtoName = getQualifiedName(so.getInputDo().getResourcePath(),so.getInputDo().getPhysicalName());
			String outDtoName = getQualifiedName(so.getOutputDo().getResourcePath(),so.getOutputDo().getPhysicalName());
			DataObject[] dtos = new DataObject[2];
				dtos[0] = getDtoInstance(inDtoName, loader);
				dtos[1] = getDtoInstance(outDtoName, loader);
			return dtos;
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e);
		}
	}

	/**
	 * Works like the other overload, except that a side the service object does not declare is
	 * taken from the matching test data object's resource path and physical name. So inputDto or
	 * outputDto may be null only when the service object declares that side.
	 */
	public static DataObject[] getServiceDtoInstances(String projectRootPath, String packageName, String physicalName, String resourceType,
			TestDataObjectType inputDto, TestDataObjectType outputDto,ClassLoader loader) throws Exception {
		try {
			File file = getMetaPhysicalFile(projectRootPath, packageName,
					physicalName, resourceType);
			ServiceObjectType so = JaxbUtil.unmarshalServiceObject(file);
			String inDtoName = null, outDtoName = null;
			if(so.getInputDo() != null){
				inDtoName = getQualifiedName(so.getInputDo().getResourcePath(),
					so.getInputDo().getPhysicalName());
			}else
				inDtoName = getQualifiedName(inputDto.getDataObjectResourcePath(),inputDto.getDataObjectPhysicalName());
			if(so.getOutputDo() != null){
				outDtoName = getQualifiedName(so.getOutputDo().getResourcePath(), so.getOutputDo().getPhysicalName());
			}else
				outDtoName = getQualifiedName(outputDto.getDataObjectResourcePath(),outputDto.getDataObjectPhysicalName());
			DataObject[] dtos = new DataObject[2];
			
			dtos[0] = getDtoInstance(inDtoName,loader);
			dtos[1] = getDtoInstance(outDtoName,loader);
			return dtos;
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e);
		}
	}

	/**
	 * Builds projectRootPath/meta/packageName/physicalName.extension. For example, "/ws/p",
	 * "com/a", "Foo" and "SVC_OPERATION" give "/ws/p/meta/com/a/Foo.so". packageName must already
	 * use slashes, and an unknown type makes the extension "null".
	 */
	private static File getMetaPhysicalFile(String projectRootPath,
			String packageName, String physicalName, String resourceType) {
		String targetMetaPath = packageName + "/" + physicalName + "."
				+ getMetaExtension(resourceType);

		return new File(projectRootPath + "/meta/" + targetMetaPath);
	}

	/**
	 * Always writes the name, description, application, root path, user, host and object type.
	 * Only when targetOperation is given does it also copy that operation's target identity,
	 * output headers and test data.
	 */
	public static byte[] generateNewTestCase(String physicalName,
			String logicalName, String description,
			OperationTestType targetOperation, String headerName,
			String appName, String hostAddr, String userName,String rootPath,String objectType) throws Exception {
		try {
			TestOperationType testOperation = new ObjectFactory()
					.createTestOperationType();
			testOperation.setPhysicalName(physicalName);
			testOperation.setLogicalName(logicalName);
			testOperation.setDescription(description);
			testOperation.setTargetAppName(appName);
			testOperation.setTargetProjectRootPath(rootPath);
			testOperation.setTargetUser(userName);
			testOperation.setTargetHostAddress(hostAddr);
			testOperation.setObjectType(objectType);
			if (targetOperation != null) {
				testOperation.setResourceType(targetOperation.getResourceType());
				testOperation.setTargetPackageName(targetOperation.getTargetPackageName());
				testOperation.setTargetPhysicalName(targetOperation.getTargetPhysicalName());
				testOperation.setTargetLogicalName(targetOperation.getTargetLogicalName());
				testOperation.setTargetMethodName(targetOperation.getTargetMethodName());
				testOperation.setTargetFnName(targetOperation.getTargetFnName());
				// A null headerName leaves the header name unset rather than overwriting it.
				if(headerName != null)
					testOperation.setPoHeaderName(headerName);
				// Test data entries are appended to the new operation's own lists, so both
				// operations refer to the same entry objects.
				if (!targetOperation.getInputTestData().isEmpty())
					testOperation.getInputTestData().addAll(
							 targetOperation.getInputTestData());
				testOperation.setOutputPOHeader(targetOperation
						.getOutputPOHeader());
				testOperation.setOutputSystemHeader(targetOperation
						.getOutputSystemHeader());
				if (!targetOperation.getOutputTestData().isEmpty())
					testOperation.getOutputTestData().addAll(
									targetOperation.getOutputTestData());
			}
			return TestCaseContext.marshal(testOperation);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e);
		}
	}

	/**
	 * Binds a new test data object to the given data object path and name and returns it
	 * marshalled; failures are printed and rethrown wrapped.
	 */
	public static byte[] generateNewTestData(String physicalName,
			String logicalName, String description,
			String targetDtoResourcePath, String targetDtoPhysicalName) throws Exception {
		try {
			TestDataType testData = new ObjectFactory().createTestDataType();
			testData.setPhysicalName(physicalName);
			testData.setLogicalName(logicalName);
			testData.setDescription(description);
			if (testData != null) {
				testData.setDataObjectResourcePath(targetDtoResourcePath);
				testData.setDataObjectPhysicalName(targetDtoPhysicalName);
			}
			return TestCaseContext.marshal(testData);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e);
		}
	}
	
	private static void getFiles(IFolder rootFolder, String dtoPath,String rootPath) {
		try {
			IResource[] resources = rootFolder.members();
			for (int i = 0; i < resources.length; i++) {
				if (resources[i].getType() == IResource.FOLDER) {
						getFiles((IFolder) resources[i], dtoPath,rootPath);
				} else if (resources[i].getType() == IResource.FILE)
				{
					if("dto".equals(resources[i].getFileExtension())){
						String filePath = (resources[i].getFullPath().toString()).replace(rootPath, "");
						if(filePath.equals(dtoPath))
							res = resources[i];
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
