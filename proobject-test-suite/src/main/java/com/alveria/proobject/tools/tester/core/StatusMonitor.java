package com.alveria.proobject.tools.tester.core;

import com.renmeno.proobject.model.OperationTestType;
import com.renmeno.proobject.model.util.StringUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 단위테스트 및 검증시에 오류나 예외 등을 체크하기 위한 체크용 모니터 클래스
 *
 *
 */
public class StatusMonitor {

	/**
	 * Status is one of "success", "failure" or "error". A new monitor starts as success.
	 */
	String status = "success"; //$NON-NLS-1$
	String name;
	List monitors = new LinkedList();
	String msg = ""; //$NON-NLS-1$
	StatusMonitor parent;
	boolean assertException;
	boolean allowParentException;
	String expectedException;
	String expectedMessage;
	Throwable throwed;
	private boolean exceptionThrowed;

	/**
	 * 생성자
	 *
	 * @param name - 모니터 이름
	 * @param parent - Monitor
	 */
	public StatusMonitor(String name, StatusMonitor parent) {
		// The child registers with its parent in the constructor, so the parent's trace lists
		// children in creation order.
		if (parent != null) {
			parent.addMonitor(this);
		}
		this.name = name;
		this.parent = parent;
	}

	/**
	 * 모니터 추가
	 *
	 * @param monitor - 모니터 객체
	 */
	private void addMonitor(StatusMonitor monitor) {
		monitors.add(monitor);
	}

	/**
	 * 상태 가져오기
	 *
	 * @return 모니터 상태
	 */
	public String getStatus() {
		return this.status;
	}

	/**
	 * 결과 메시지 가져오기
	 *
	 * @return 결과 메시지
	 */
	public String getResultMessage() {
		return this.msg;
	}

	/**
	 * 메시지 설정
	 *
	 * @param msg - 설정할 메시지
	 */
	public void setResultMessage(String msg) {
		this.msg = msg;
	}

	/**
	 * Trace 가져오기
	 *
	 * @return 설정된 모니터들의 trace를 문자열로 연결
	 */
	public String getTrace() {
		// Recurses through child monitors. Each child adds "testing <name>: <status>" and then its
		// own trace, if it has one.
		Iterator iter = this.monitors.iterator();
		StringBuffer sb = new StringBuffer();
		while (iter.hasNext()) {
			StatusMonitor monitor = (StatusMonitor) iter.next();
			sb.append("testing " + monitor.getName() + ": " + monitor.getStatus()); //$NON-NLS-1$ //$NON-NLS-2$
			sb.append("\n"); //$NON-NLS-1$

			if (StringUtils.isNull(monitor.getTrace()) == false) {
				sb.append(monitor.getTrace());
				sb.append("\n"); //$NON-NLS-1$
			}
		}
		return sb.toString();
	}

	/**
	 * 테스트 실패
	 *
	 * @param msg - 실패시 메시지
	 */
	public void fail(String msg) {
		// An error status is never lowered to failure. Messages are appended on new lines rather
		// than replaced.
		if (!"error".equals(this.status)) //$NON-NLS-1$
			this.status = "failure"; //$NON-NLS-1$

		if (!StringUtils.isNull(this.msg)) {
			this.msg = this.msg + "\n" + msg; //$NON-NLS-1$
		} else {
			this.msg = msg;
		}
	}

	/**
	 * Error 처리
	 *
	 * @param msg - Error 메시지
	 * @param t - Runtime Exception
	 */
	public void error(String msg, Throwable t) {
		System.out.println("error occurred");
		this.exceptionThrowed = true;
		// When an exception is asserted, the thrown exception is checked against the expected type
		// and message instead of setting error status. In that case t must not be null.
		if (this.assertException) {
			System.out.println("this operation asserts exception");
			assertError(t);
		} else {
			errorInternal(msg, t);
		}
	}

	/**
	 * Error 처리
	 *
	 * @param msg - Error 메시지
	 * @param t - Runtime Exception
	 */
	private void errorInternal(String msg, Throwable t) {
		this.status = "error"; //$NON-NLS-1$
		this.msg = msg;
		this.throwed = t;
	}

	/**
	 * Error 처리
	 *
	 * @param t - Runtime Exception
	 */
	private void assertError(Throwable t) {
		System.out.println("assertError");
		// The type is checked before the message. Because success() never clears a failure, a type
		// mismatch stays a failure even if the message matches.
		String actualExceptionType = t.getClass().getName();
		assertExceptionType(actualExceptionType);
		String actualExceptionMessage = t.getMessage() == null ? null : t.getMessage().trim();
		assertExceptionMessage(actualExceptionMessage);
	}

	/**
	 * 예외 메시지 단정
	 *
	 * @param actualExceptionMessage - 예외 메시지
	 */
	private void assertExceptionMessage(String actualExceptionMessage) {
		if (StringUtils.isNull(this.expectedMessage)) {
			System.out.println("no expected exception message");
			success();
			return;
		} else if (this.expectedMessage.equals(actualExceptionMessage)) {
			System.out.println("exception message equals to excepted message :" + this.expectedMessage);
			success();
		} else {
			fail("expected " + this.expectedMessage + " , but the actual message is " + actualExceptionMessage + " occured.");
		}
	}

	/**
	 * 예외 타입 단정
	 *
	 * @param actualExceptionType - 예외 타입
	 */
	private void assertExceptionType(String actualExceptionType) {
		if (StringUtils.isNull(this.expectedException)) {
			System.out.println("no expected exception type");
			success();
			return;
		} else if (this.allowParentException) {
			System.out.println("this operation allows parent exception");
			// In this mode the actual type only has to be the expected class or a subclass of it.
			// Both classes are loaded through the context class loader. If either class cannot
			// be loaded, the result is a failure.
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			Class expectedExceptionClass = null;
			Class exceptionClass = null;
			try {
				expectedExceptionClass = loader.loadClass(this.expectedException);
				exceptionClass = loader.loadClass(actualExceptionType);
			} catch (ClassNotFoundException e) {
			}

			if (expectedExceptionClass == null) {
				fail("unknown expected exception: " + this.expectedException);
			} else if (exceptionClass != null && expectedExceptionClass.isAssignableFrom(exceptionClass)) {
				success();
				return;
			} else {
				fail("expected " + this.expectedException + " , but " + actualExceptionType + " is not a child class of " + this.expectedException);
			}
		} else {
			System.out.println("this operation does not allow parent exception");
			System.out.println("expectedException = " + this.expectedException + ", actualExceptionType = " + actualExceptionType);
			if (this.expectedException.equals(actualExceptionType)) {
				success();
				return;
			} else {
				fail("expected " + this.expectedException + " , but " + actualExceptionType + " occured.");
			}
		}
	}

	/**
	 * 테스트상에서 실패를 했는지 체크
	 *
	 * @return 실패했으면 true 아니면 false
	 */
	public boolean isFail() {
		return "failure".equals(this.status); //$NON-NLS-1$
	}

	/**
	 * 런타임시 에러 유무 체크
	 *
	 * @return 런타임시 에러가 있으면 true 아니면 false
	 */
	public boolean isError() {
		return "error".equals(this.status); //$NON-NLS-1$
	}

	/**
	 * 실패 상태가 아니면 성공 상태로 설정
	 */
	public void success() {
		// A failure cannot be cleared: success resets an error and its message but leaves a
		// failure in place.
		if (!"failure".equals(this.status)) { //$NON-NLS-1$
			this.status = "success"; //$NON-NLS-1$
			this.throwed = null;
			msg = ""; //$NON-NLS-1$
		}
	}

	/**
	 * 모니터 이름 가져오기
	 *
	 * @return 모니터 이름
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * 예외 처리 여부 설정
	 *
	 * @param assertException - 예외 처리 여부
	 */
	public void setAssertException(OperationTestType.AssertException assertException) {
		// A null or disabled assertion leaves the earlier settings unchanged.
		if ((assertException != null) && (assertException.isEnabled())) {
			this.assertException = true;
			this.allowParentException = assertException.isAllowSuperType();
			this.expectedException = assertException.getExceptionType();
			this.expectedMessage = assertException.getExpectedMessage();
		}
	}

	/**
	 * 예외처리 여부 반환
	 *
	 * @return 예외처리 여부 반환
	 */
	public boolean isAssertException() {
		return this.assertException;
	}

	/**
	 * 테스트 완료 시 결과를 부모 모니터에 전달
	 */
	public void done() {
		notifyResult();
	}

	/**
	 * 테스트에 실패나 에러발생시 부모 모니터에 결과 전달
	 */
	private void notifyResult() {
		// Only failure and error are passed up. Passing an error to the parent may trigger the
		// parent's own exception assertion.
		if (this.parent != null) {
			if (isFail())
				this.parent.fail(this.msg);
			else if (isError()) {
				this.parent.error(this.msg, this.throwed);
			}
		}
	}

	/**
	 * 예외가 발생했는지 체크
	 *
	 * @return 발생했으면 true 아니면 false
	 */
	public boolean isExceptionThrowed() {
		return this.exceptionThrowed;
	}
}
