// Stand-in for the code analyser's Java parser: reads the added source files with JDT into one
// ClassInfo per top-level class (package, name, public methods), resolving types against the given
// source and class folders.
package com.renmeno.proobject.prominer.javaanalyzer;

import com.renmeno.proobject.logger.application.ServiceLogger;
import com.renmeno.proobject.prominer.javaanalyzer.model.ClassInfo;
import com.renmeno.proobject.prominer.javaanalyzer.model.ClassInfo.MethodInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.compiler.IProblem;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.FileASTRequestor;
import org.eclipse.jdt.core.dom.IMethodBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.IVariableBinding;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.Type;
import org.eclipse.jdt.core.dom.TypeDeclaration;

public class Parser {
	private final String[] sourceDirs;
	private final String[] classDirs;
	private final ServiceLogger logger;
	private final List<String> sources = new ArrayList<String>();

	/**
	 * @param sourceDirs folders whose sources the parsed files may refer to
	 * @param classDirs class folders and jars the parsed files may refer to
	 */
	public Parser(String[] sourceDirs, String[] classDirs, ServiceLogger logger) {
		this.sourceDirs = sourceDirs;
		this.classDirs = classDirs;
		this.logger = logger;
	}

	public void addSrc(List<String> files) {
		sources.addAll(files);
	}

	/**
	 * The top-level classes of the added files by qualified name, or null when they hold none.
	 */
	public Map<String, ClassInfo> analyze() {
		ASTParser parser = ASTParser.newParser(AST.getJLSLatest());
		parser.setKind(ASTParser.K_COMPILATION_UNIT);
		parser.setResolveBindings(true);
		parser.setBindingsRecovery(true);
		Map<String, String> options = JavaCore.getOptions();
		JavaCore.setComplianceOptions(JavaCore.VERSION_17, options);
		parser.setCompilerOptions(options);
		parser.setEnvironment(existing(classDirs), existing(sourceDirs), null, true);

		final Map<String, ClassInfo> classes = new LinkedHashMap<String, ClassInfo>();
		parser.createASTs(existing(sources.toArray(new String[sources.size()])), null, new String[0], new FileASTRequestor() {
			public void acceptAST(String path, CompilationUnit unit) {
				for (IProblem problem : unit.getProblems()) {
					if (problem.isError())
						logger.warning("{0}:{1}: {2}", new Object[] {path, problem.getSourceLineNumber(), problem.getMessage()});
				}
				String packageName = unit.getPackage() == null ? "" : unit.getPackage().getName().getFullyQualifiedName();
				for (Object type : unit.types()) {
					if (type instanceof TypeDeclaration && !((TypeDeclaration) type).isInterface()) {
						ClassInfo info = classInfo(packageName, (TypeDeclaration) type);
						classes.put(packageName.isEmpty() ? info.getClassName() : packageName + "." + info.getClassName(), info);
					}
				}
			}
		}, null);
		return classes.isEmpty() ? null : classes;
	}

	private static ClassInfo classInfo(String packageName, TypeDeclaration type) {
		ClassInfo info = new ClassInfo();
		info.setPackageName(packageName);
		info.setClassName(type.getName().getIdentifier());
		for (MethodDeclaration method : type.getMethods()) {
			if (method.isConstructor() || !Modifier.isPublic(method.getModifiers()))
				continue;
			IMethodBinding binding = method.resolveBinding();
			MethodInfo m = new MethodInfo(method.getName().getIdentifier(),
					typeName(binding == null ? null : binding.getReturnType(), method.getReturnType2(), method.getExtraDimensions()));
			for (Object p : method.parameters()) {
				SingleVariableDeclaration parameter = (SingleVariableDeclaration) p;
				IVariableBinding variable = parameter.resolveBinding();
				m.getParameterTypes().add(typeName(variable == null ? null : variable.getType(), parameter.getType(),
						parameter.getExtraDimensions() + (parameter.isVarargs() ? 1 : 0)));
				m.getParameterNames().add(parameter.getName().getIdentifier());
			}
			info.getMethods().add(m);
		}
		return info;
	}

	/**
	 * The erased, qualified name of a resolved type; of an unresolved one the source text without
	 * type arguments (a binding already counts the extra dimensions and varargs).
	 */
	private static String typeName(ITypeBinding binding, Type type, int extraDimensions) {
		if (binding != null && !binding.isRecovered())
			return binding.getErasure().getQualifiedName();
		StringBuilder name = new StringBuilder(type.toString().replaceAll("<.*>", ""));
		for (int i = 0; i < extraDimensions; i++)
			name.append("[]");
		return name.toString();
	}

	private static String[] existing(String[] paths) {
		List<String> found = new ArrayList<String>();
		for (String path : paths) {
			if (path != null && new File(path).exists())
				found.add(path);
		}
		return found.toArray(new String[found.size()]);
	}
}
