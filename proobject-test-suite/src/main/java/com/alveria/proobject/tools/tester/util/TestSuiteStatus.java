package com.alveria.proobject.tools.tester.util;

import org.eclipse.core.runtime.Status;

/**
 * Status - org.eclipse.core.runtime
 * A status object represents the outcome of an operation. 
 * A status has the following attributes: 
 * plug-in identifier; severity; status code; message; and exception.
 * 
 * Severity
 * Status is either OK, INFO, WARNING, ERROR, or CANCEL.
 *
 * this implementation is a kind of Utility code just for simplification
 * you can also access Status class directly to comprehend the structure 
 *
 */
public class TestSuiteStatus	extends Status {

	/**
	 * default constructor. 
	 * it is implemented for simplification because the original cosntructor needs five parameters
	 * it will show like "OK" 
	 */
	public TestSuiteStatus() {
		// The status code is also Status.OK, the message is empty and there is no exception.
		super(Status.OK, "com.alveria.proobject.tools.probuilder.tester", 
				Status.OK, "", null);
	}
	
	/**
	 * TestSuiteStatus constructor requiring 5 parameters
	 * @param severity severity can be one of the following;
	 * 			Status.OK, Status.ERROR, Status.INFO, Status.WARNING, Status.CANCEL
	 * @param pluginId 
	 * @param code status code
	 * @param message simple message of the error
	 * @param t exception if one exists 
	 */
	public TestSuiteStatus(int severity, String pluginId, int code, 
			String message, Throwable t) {
		super(severity, pluginId, code, message, t);
	}
	
	/**
	 * TestSuiteStatus constructor requiring 2 parameters
	 * @param severity severity can be one of the following;
	 * 			Status.OK, Status.ERROR, Status.INFO, Status.WARNING, Status.CANCEL
	 * @param message simple message of the error
	 */
	public TestSuiteStatus(int severity, String message) {
		// Severity is used as the status code as well, so the two are always equal for this
		// constructor.
		super(severity, "com.alveria.proobject.tools.probuilder.tester", 
				severity, message, null);
	}
	
	/**
	 * TestSuiteStatus constructor requiring 3 parameters
	 * @param severity severity can be one of the following;
	 * 			Status.OK, Status.ERROR, Status.INFO, Status.WARNING, Status.CANCEL
	 * @param message simple message of the error
	 * @param t exception if one exists 
	 */
	public TestSuiteStatus(int severity, String message, Throwable t) {
		// Same as above, with the code equal to the severity, plus the attached exception.
		super(severity, "com.alveria.proobject.tools.probuilder.tester", 
				severity, message, t);
	}
	
	/**
	 * TestSuiteStatus constructor requiring 4 parameters
	 * @param severity severity can be one of the following;
	 * 			Status.OK, Status.ERROR, Status.INFO, Status.WARNING, Status.CANCEL
	 * @param code status code
	 * @param message simple message of the error
	 * @param t exception if one exists 
	 */
	public TestSuiteStatus(int severity, int code, String message, Throwable t) {
		// The plug-in id is fixed here as in the shorter constructors, but the code is given
		// separately and may differ from the severity.
		super(severity, "com.alveria.proobject.tools.probuilder.tester", 
				code, message, t);
	}
}
