/*
 * Holds the string constants shared by the test tool (operation kinds, assertion names, result
 * statuses and context keys) and converts test model objects to and from XML with JAXB. Each
 * marshal and unmarshal call builds a new JAXBContext for the model package and a new Marshaller
 * or Unmarshaller, so no JAXB state is shared between calls. Unmarshalling expects a JAXBElement
 * root and returns its value; marshalling first wraps the object in the root element matching its
 * type through getTestObject. Every failure is printed and rethrown as a new Exception carrying
 * only the original message.
 */
package com.alveria.proobject.tools.tester.util;

import com.renmeno.proobject.model.ObjectFactory;
import com.renmeno.proobject.model.TestCaseType;
import com.renmeno.proobject.model.TestDataType;
import com.renmeno.proobject.model.TestOperationType;
import com.renmeno.proobject.model.TestSuiteType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

/**
 * 테스트 모델 상수와 테스트 리소스의 JAXB marshal/unmarshal 기능을 제공한다.
 */
public class TestCaseContext extends ObjectFactory {

	public final static String SVC_OPERATION = "SVC_OPERATION"; //$NON-NLS-1$
	public final static String BIZ_OPERATION = "BIZ_OPERATION";  //$NON-NLS-1$
	public final static String DBIO_PERSIST = "DBIO_PERSIST";  //$NON-NLS-1$
	public final static String DBIO_VIEW = "DBIO_VIEW";  //$NON-NLS-1$
	public final static String DBIO_EXECUTE = "DBIO_EXECUTE";  //$NON-NLS-1$
	public final static String DATA_OPERATION = "DATA_OPERATION";  //$NON-NLS-1$
	
	public final static String ASSERT_EQUALS = "assertEquals"; //$NON-NLS-1$
	public final static String ASSERT_NULL = "assertNull"; //$NON-NLS-1$
	public final static String ASSERT_NOTNULL = "assertNotNull"; //$NON-NLS-1$
	public final static String ASSERT_TRUE = "assertTrue";  //$NON-NLS-1$
	public final static String ASSERT_FALSE = "assertFalse"; //$NON-NLS-1$
	
	public final static String STATUS_SUCCESS = "success"; //$NON-NLS-1$
	public final static String STATUS_FAILURE = "failure"; //$NON-NLS-1$
	public final static String STATUS_ERROR = "error"; //$NON-NLS-1$

    public final static String PROJECT_ROOT_PATH = "_project_root_path"; //$NON-NLS-1$
    public final static String PROJECT_BIN_PATH = "_project_bin_path"; //$NON-NLS-1$
    public final static String THROW_SVC_EXCEPTION = "_throw_svc_exception";
	
	public static JAXBContext getJAXBContext() throws Exception {
		// The context path is the model package, loaded through ObjectFactory's class loader
		// rather than the thread's context loader.
		return JAXBContext.newInstance("com.renmeno.proobject.model",
		ObjectFactory.class.getClassLoader());
	}

	private static Marshaller _createMarshaller() throws Exception {
		return getJAXBContext().createMarshaller();
	}

	private static Unmarshaller _createUnmarshaller() throws Exception {
		return getJAXBContext().createUnmarshaller();
	}
	
	public static <T> T unmarshal( String fileContents, String encoding ) throws Exception {
		try {
			Unmarshaller unmarshaller = _createUnmarshaller();
			// The string is encoded with the given charset and parsed from those bytes; the cast
			// assumes the root came back as a JAXBElement, so any other result fails here and is
			// rethrown below.
			JAXBElement<T> element = (JAXBElement<T>)unmarshaller.unmarshal(new ByteArrayInputStream(fileContents.getBytes(encoding)));
			return element.getValue();
		}
		catch(Exception e) {
			e.printStackTrace();
			System.out.println( "[XMLObject] unmarshal "+ e.getMessage()); //$NON-NLS-1$
			// The cause is not attached, so callers see only the message; the full stack trace
			// appears only on stderr above.
			throw new Exception( "[XMLObject] unmarshal "+ e.getMessage()); //$NON-NLS-1$
		}
	}

	public static <T> T unmarshal( String fileContents ) throws Exception {
		// Delegates with UTF-8 as the charset used to turn the string into bytes.
		return unmarshal( fileContents, "UTF-8" );
	}
	
	public static <T> T unmarshal(byte[] fileContents) throws Exception {
		try {
			JAXBElement<T> element = (JAXBElement<T>)_createUnmarshaller().unmarshal(new ByteArrayInputStream(fileContents));
			return element.getValue();
		}
		catch (Exception e) {
			e.printStackTrace();
			System.out.println( "[XMLObject] unmarshal "+ e.getMessage()); //$NON-NLS-1$
			throw new Exception( "[XMLObject] unmarshal "+ e.getMessage()); //$NON-NLS-1$
		}
	}

	public static <T> T unmarshal(InputStream fileInputStream) throws Exception {
		try {
			// The stream is not closed here; the caller that opened it owns it.
			JAXBElement<T> element = (JAXBElement<T>)_createUnmarshaller().unmarshal(fileInputStream);
			return element.getValue();
		}
		catch (Exception e) {
			e.printStackTrace();
			System.out.println( "[XMLObject] unmarshal "+ e.getMessage()); //$NON-NLS-1$
			throw new Exception( "[XMLObject] unmarshal "+ e.getMessage()); //$NON-NLS-1$
		}
	}

	public static <T> T unmarshal(File fileContents) throws Exception {
		try {
			JAXBElement<T> element = (JAXBElement<T>)_createUnmarshaller().unmarshal(fileContents);
			return element.getValue();
		}
		catch (Exception e) {
			e.printStackTrace();
			System.out.println( "[XMLObject] unmarshal "+ e.getMessage()); //$NON-NLS-1$
			throw new Exception( "[XMLObject] unmarshal "+ e.getMessage()); //$NON-NLS-1$
		}
	}

	public static byte[] marshal( Object contents, String encoding ) throws Exception {
		try {
			ByteArrayOutputStream resultStream = new ByteArrayOutputStream();
			Marshaller marshaller = _createMarshaller();
			// getTestObject sets formatted output and UTF-8 on this marshaller; the requested
			// encoding then replaces UTF-8 before marshal runs.
			JAXBElement<?> element = getTestObject( marshaller, contents );
			marshaller.setProperty(Marshaller.JAXB_ENCODING, encoding);
			marshaller.marshal(element, resultStream);
			return resultStream.toByteArray();
		}
		catch (Exception e) {
			e.printStackTrace();
			System.out.println( "[XMLObject] marshal "+ e.getMessage()); //$NON-NLS-1$
			throw new Exception( "[XMLObject] marshal "+ e.getMessage()); //$NON-NLS-1$
		}
	}

	public static byte[] marshal( Object contents ) throws Exception {
		return marshal( contents, "UTF-8" );
	}
	
	@SuppressWarnings("unchecked")
	private static <T> JAXBElement<T> getTestObject( Marshaller marshaller, Object contents ) throws Exception {
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		// Output is UTF-8 unless marshal(Object, String) asks for another encoding.
		marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");

		// Stays null when contents is none of the four handled types, so the caller's marshal call
		// receives null and its failure is rethrown as Exception.
		JAXBElement<?> element = null; 		
		
		if ( contents instanceof TestSuiteType ) {
			element = new ObjectFactory().createTestSuite((TestSuiteType)contents);
		}
		else if ( contents instanceof TestCaseType ) {
			element = new ObjectFactory().createTestcase((TestCaseType)contents);
		}
		else if ( contents instanceof TestDataType ) {
			element = new ObjectFactory().createTestData((TestDataType)contents);
		}
		else if ( contents instanceof TestOperationType ) {
			element = new ObjectFactory().createTestOperation((TestOperationType)contents);
		}

		return (JAXBElement<T>)element;
	}
	
	public static void marshal(Object contents, FileOutputStream fileOutStream) throws Exception {
		try {
			Marshaller marshaller = _createMarshaller();
			// The stream stays open after writing, for the caller to close; output is formatted
			// UTF-8 as set by getTestObject.
			marshaller.marshal(getTestObject( marshaller, contents ), fileOutStream);
		}
		catch (Exception e) {
			e.printStackTrace();
			System.out.println( "[XMLObject] marshal "+ e.getMessage()); //$NON-NLS-1$
			throw new Exception( "[XMLObject] marshal "+ e.getMessage()); //$NON-NLS-1$
		}
	}
    
    public DataInputStream getInputStream(String fileNameWithPath) {
        // fileNameWithPath is a class-path resource name, resolved through the loader of the
        // runtime class of this instance.
        return new DataInputStream(getClass().getClassLoader().getResourceAsStream(fileNameWithPath));
    }
}
