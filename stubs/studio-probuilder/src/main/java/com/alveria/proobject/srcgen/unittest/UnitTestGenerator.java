// Stand-in for the IDE's unit test source generator: a JUnit 4 test of a business object, one test
// method per public method, each running the method through StudioServiceManager.execute on a
// TestContext that @Before starts and @After closes (rolled back).
package com.alveria.proobject.srcgen.unittest;

import com.renmeno.proobject.prominer.javaanalyzer.model.ClassInfo;
import com.renmeno.proobject.prominer.javaanalyzer.model.ClassInfo.MethodInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UnitTestGenerator {
	private final ClassInfo bo;
	private final String targetPath;
	private final Map<String, String> headerValues = new HashMap<String, String>();
	private final boolean dynamic;
	private final String dbioConfigPath;

	/**
	 * @param bo the business object
	 * @param classes the other parsed classes (not needed: the test names only the business object)
	 * @param targetPath the business object's source, named in the test's comment
	 * @param systemHeaderMap, proFrameHeaderMap header field values the test sets, by field name
	 * @param dynamic whether the site binds SQL dynamically (the runtime reads DYNAMIC_SQL_BINDING)
	 * @param dbioConfigPath the DBIO config the test's context reads, or null
	 */
	public UnitTestGenerator(ClassInfo bo, Map<String, ClassInfo> classes, String targetPath, HashMap<String, String> systemHeaderMap,
			HashMap<String, String> proFrameHeaderMap, boolean dynamic, String dbioConfigPath) {
		this.bo = bo;
		this.targetPath = targetPath;
		this.headerValues.putAll(systemHeaderMap);
		this.headerValues.putAll(proFrameHeaderMap);
		this.dynamic = dynamic;
		this.dbioConfigPath = dbioConfigPath;
	}

	/**
	 * The test's source; physicalName is the test's file or class name ("CalculatorTest.java").
	 */
	public StringBuilder generate(String physicalName, String description) {
		String name = physicalName.endsWith(".java") ? physicalName.substring(0, physicalName.length() - 5) : physicalName;
		StringBuilder s = new StringBuilder();
		if (!bo.getPackageName().isEmpty())
			s.append("package ").append(bo.getPackageName()).append(";\n\n");
		s.append("import com.alveria.proobject.tools.probuilder.tester.context.TestContext;\n");
		s.append("import com.renmeno.proobject.network.protocol.proobject.request.Header;\n");
		s.append("import com.renmeno.proobject.studio.servicemanager.StudioServiceManager;\n\n");
		s.append("import org.junit.After;\nimport org.junit.Before;\nimport org.junit.Test;\n\n");
		s.append("/**\n * Unit test of ").append(bo.getClassName()).append(" (").append(targetPath).append(")");
		if (description != null && !description.isEmpty())
			s.append(": ").append(description.replace("*/", "* /"));
		s.append("\n */\npublic class ").append(name).append(" {\n\n");
		s.append("\tprivate ").append(bo.getClassName()).append(" bo;\n\tprivate Header header;\n\n");

		s.append("\t@Before\n\tpublic void init() throws Throwable {\n");
		if (dynamic)
			s.append("\t\tSystem.setProperty(\"DYNAMIC_SQL_BINDING\", \"true\");\n");
		s.append("\t\t// no commit: close() rolls back\n");
		s.append("\t\tTestContext.init(false, null, ").append(literal(dbioConfigPath)).append(");\n");
		s.append("\t\tbo = new ").append(bo.getClassName()).append("();\n\t\theader = new Header();\n");
		for (Map.Entry<String, String> field : headerValues.entrySet())
			s.append("\t\theader.set").append(capitalized(field.getKey())).append("(").append(literal(field.getValue())).append(");\n");
		s.append("\t}\n");

		// overloads get numbered test names: testAdd, testAdd2, ...
		Set<String> names = new HashSet<String>();
		for (MethodInfo method : bo.getMethods()) {
			String base = "test" + capitalized(method.getName()), test = base;
			for (int i = 2; !names.add(test); i++)
				test = base + i;
			appendTest(s, test, method);
		}

		s.append("\n\t@After\n\tpublic void close() throws Exception {\n\t\tTestContext.close();\n\t}\n}\n");
		return s;
	}

	private static void appendTest(StringBuilder s, String test, MethodInfo method) {
		List<String> types = method.getParameterTypes();
		StringBuilder classes = new StringBuilder(), values = new StringBuilder(), signature = new StringBuilder();
		for (int i = 0; i < types.size(); i++) {
			String separator = i == 0 ? "" : ", ";
			classes.append(separator).append(shortName(types.get(i))).append(".class");
			values.append(separator).append(sampleValue(types.get(i)));
			signature.append(separator).append(shortName(types.get(i))).append(" ").append(method.getParameterNames().get(i));
		}
		s.append("\n\t@Test\n\tpublic void ").append(test).append("() throws Throwable {\n");
		s.append("\t\t// ").append(shortName(method.getReturnType())).append(" ").append(method.getName()).append("(").append(signature)
				.append("): set the arguments and check the result\n");
		boolean result = !method.getReturnType().equals("void");
		s.append(result ? "\t\tObject result = " : "\t\t").append("StudioServiceManager.execute(header, bo, \"").append(method.getName()).append("\",\n");
		s.append("\t\t\t\tnew Class<?>[] {").append(classes).append("},\n");
		s.append("\t\t\t\tnew Object[] {").append(values).append("});\n");
		if (result)
			s.append("\t\tSystem.out.println(\"").append(method.getName()).append(": \" + result);\n");
		s.append("\t}\n");
	}

	/**
	 * A value of the type to start from: 1 for a number (no division by zero or empty size on a
	 * first run), false, 'a', "" for a String, else null.
	 */
	private static String sampleValue(String type) {
		switch (shortName(type)) {
		case "int": case "Integer": return "1";
		case "long": case "Long": return "1L";
		case "short": case "Short": return "(short) 1";
		case "byte": case "Byte": return "(byte) 1";
		case "float": case "Float": return "1F";
		case "double": case "Double": return "1D";
		case "boolean": case "Boolean": return "false";
		case "char": case "Character": return "'a'";
		case "String": return "\"\"";
		default: return "null";
		}
	}

	/** "java.lang.String" gives "String"; other packages stay. */
	private static String shortName(String type) {
		return type.startsWith("java.lang.") && type.indexOf('.', 10) < 0 ? type.substring(10) : type;
	}

	private static String capitalized(String name) {
		return name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
	}

	private static String literal(String value) {
		if (value == null)
			return "null";
		return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
