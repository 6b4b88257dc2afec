package com.alveria.proobject.tools.tester.core;

import java.util.Iterator;
import java.util.Properties;

/**
 * 테스트케이스를 실행시켜주는 클래스
 *
 */
@SuppressWarnings("nls")
public class TestCaseInvoker {

	/**
	 * main() 메소드와 비슷한 역할
	 * <p> argument vector 없이 사용된다.
	 *
	 * @param option 테스트와 관련된 설정 옵션값
	 */
	public static void invoke(TestCaseOption option) {

		boolean commit = option.isCommit();
		String projectRootPath = option.getProjectRootPath();

		// These properties are set before the runner starts. LOCAL_DEBUG_COMMIT_PROP is always
		// set, to "true" or "false".
		System.setProperty("LOCAL_DEBUG_PROP", "true");

		// The property is only set when enabled and is never cleared here.
		if (option.isThrowSvcExceptionEnabled()) {
			System.setProperty("_throw_svc_exception", "true");
		}

		if (commit) {
			System.out.println("commit = true");
			commit = true;
			System.setProperty("LOCAL_DEBUG_COMMIT_PROP", "true");
			option.setCommit(true);
		} else {
			System.out.println("Commit = false");
			commit = false;
			System.setProperty("LOCAL_DEBUG_COMMIT_PROP", "false");
		}

		// The service group descriptor is expected at META-INF/servicegroup.xml under the project
		// root.
		System.setProperty(LocalDebuggerContext.SERVICE_GROUP_XML_PATH_PROPERTY, projectRootPath + "/META-INF/servicegroup.xml");

		// System properties 를 확인용으로 출력
		System.out.println("System properties");
		System.out.println("---------------------------------------------");
		Properties properties = System.getProperties();
		Iterator<?> sysIter = properties.keySet().iterator();
		while (sysIter.hasNext()) {
			String key = (String) sysIter.next();
			System.out.println(key + ": " + properties.get(key));
		}

		// 테스팅을 수행한다.
		invokeInternal(option);
	}

	/**
	 * 실제 테스트를 수행하고 JVM을 종료
	 *
	 * @param option 테스트와 관련된 설정 옵션값
	 */
	private static void invokeInternal(TestCaseOption option) {

		// The JVM exits with 0 after a completed run and with 1 on any exception, so invoke never
		// returns to its caller.
		try {
			System.out.println("ProObject Local Debugging started.");

			// Test suite 실행
			TestCaseRunner engine = new TestCaseRunner(option.getProjectRootPath(), option.isCommit());
			engine.runTest(option.getTestFilePath(), option.isResultFile(), option.getResultFileTag());

			System.out.println("ProObject Local Debugging ended.");

			// 디버깅이 완료된 후 JVM을 명시적으로 종료한다.
			System.exit(0);
		} catch (Exception e) {
			e.printStackTrace();

			System.exit(1);
		}
	}

	/**
	 * 테스트와 관련된 로딩 및 테스트 시작
	 *
	 * @param projectRootPath 프로젝트 루트
	 * @param testFilePath 테스트유닛 XML 위치
	 * @param commit true이면 트랜잭션 커밋 작업
	 * @param isStubCall
	 *            - true이면 SO, BO, DBIO Stub을 사용
	 */
	public static void invoke(String projectRootPath, String testFilePath, boolean commit, boolean isStubCall) {

		TestCaseOption option = new TestCaseOption(projectRootPath, testFilePath, commit);

		// Without a stub call, the option keeps its default stub settings.
		if (isStubCall) {// BO StubCall이 필요한 경우.
			option.setSOStubEnabled(true);
			option.setBOStubEnabled(true);
			option.setDBIOStubEnabled(true);
		}
		invoke(option);
	}

	/**
	 * 테스트와 관련된 로딩 및 테스트 시작
	 *
	 * @param projectRootPath 프로젝트 루트
	 * @param testFilePath 테스트유닛 XML 위치
	 * @param commit true이면 트랜잭션 커밋 작업
	 */
	public static void invoke(String projectRootPath, String testFilePath, boolean commit) {

		invoke(projectRootPath, testFilePath, commit, false);
	}

}
