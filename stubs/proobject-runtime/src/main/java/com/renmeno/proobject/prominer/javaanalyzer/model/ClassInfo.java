// Stand-in for the code analyser's class model: a parsed class's package, name and public methods.
package com.renmeno.proobject.prominer.javaanalyzer.model;

import java.util.ArrayList;
import java.util.List;

public class ClassInfo {
	private String packageName;
	private String className;
	private final List<MethodInfo> methods = new ArrayList<MethodInfo>();

	/** The package ("" for the default package). */
	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	/** The public methods in source order. */
	public List<MethodInfo> getMethods() {
		return methods;
	}

	/**
	 * A method: its name, return type and parameters. Types are erased and qualified as in source
	 * ("int", "java.lang.String", "java.util.List", "int[]").
	 */
	public static class MethodInfo {
		private final String name;
		private final String returnType;
		private final List<String> parameterTypes = new ArrayList<String>();
		private final List<String> parameterNames = new ArrayList<String>();

		public MethodInfo(String name, String returnType) {
			this.name = name;
			this.returnType = returnType;
		}

		public String getName() {
			return name;
		}

		public String getReturnType() {
			return returnType;
		}

		public List<String> getParameterTypes() {
			return parameterTypes;
		}

		public List<String> getParameterNames() {
			return parameterNames;
		}
	}
}
