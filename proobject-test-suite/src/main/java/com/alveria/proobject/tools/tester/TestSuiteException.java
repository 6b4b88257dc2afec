/*
 * A checked Eclipse CoreException for the test suite; each convenience constructor funnels into
 * the status constructor, wrapping the message and cause in an ERROR-severity TestSuiteStatus.
 */
package com.alveria.proobject.tools.tester;

import com.alveria.proobject.tools.tester.util.TestSuiteStatus;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;

public class TestSuiteException extends CoreException {

	private static final long serialVersionUID = 2121611438996141442L;

	public TestSuiteException(IStatus status) {
		super(status);
	}

	public TestSuiteException(String message, Throwable exception) {
		this(new TestSuiteStatus(IStatus.ERROR, message, exception));
	}

	public TestSuiteException(String message) {
		this(message, null);
	}

	public TestSuiteException(Throwable exception) {
		// The cause must be non-null; its message becomes the status text.
		this(exception.getMessage(), exception);
	}
}
