package com.alveria.proobject.tools.tester.core;

/**
 * 로컬 테스트/검증 중에 사용했던 Resource들을 해제하는 로직이 구현된 클래스
 * <p> 주의: 실제가 아니고 TODO.
 *
 */
@SuppressWarnings("nls")
public class LocalResourceManager {

	/**
	 * Eager single instance; the private constructor keeps it the only one.
	 */
	private static LocalResourceManager manager = new LocalResourceManager();

	private LocalResourceManager() {
	}

	public static LocalResourceManager getInstance() {
		return manager;
	}

	public void releaseResource() {

		System.out.println("release resource");
	}
}
