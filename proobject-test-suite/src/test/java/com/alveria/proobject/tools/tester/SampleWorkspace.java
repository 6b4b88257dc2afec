package com.alveria.proobject.tools.tester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.stream.Stream;

/**
 * For the tests that run the sample (../testdata/workspace) in a JVM of their own, as the README
 * does: a copy of it, the class path the build writes, and the run.
 */
public final class SampleWorkspace {

	public static final String SAMPLE = "../testdata/workspace/";

	private SampleWorkspace() {
	}

	/** Copies the sample into folder and returns the copy's SampleSG. */
	public static File copyTo(File folder) throws Exception {
		copy(SAMPLE, folder);
		return new File(folder, "SampleSG");
	}

	/** Copies the folder or file source to target, making the folders it needs. */
	public static void copy(String source, File target) throws Exception {
		Path from = new File(source).toPath();
		try (Stream<Path> files = Files.walk(from)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Path to = target.toPath().resolve(from.relativize(file).toString());
				if (!Files.isDirectory(to)) {
					Files.createDirectories(to.getParent());
					Files.copy(file, to, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	public static String read(String file) throws Exception {
		return new String(Files.readAllBytes(new File(file).toPath())).trim();
	}

	/** The entries, then target/classes and the run-time class path (target/runtime-classpath.txt). */
	public static String classPath(String... entries) throws Exception {
		return String.join(File.pathSeparator, entries) + File.pathSeparator + new File("target/classes").getAbsolutePath()
				+ File.pathSeparator + read("target/runtime-classpath.txt");
	}

	/**
	 * Runs java on classPath with args (JVM options, main class, its arguments) in dir with its
	 * environment set by env, waits up to 60 s and returns what it printed; zeroExit asks for exit
	 * code 0, else only for the end.
	 */
	public static String java(File dir, boolean zeroExit, Consumer<Map<String, String>> env, String classPath, String... args)
			throws Exception {
		String[] command = new String[args.length + 3];
		command[0] = System.getProperty("java.home") + "/bin/java";
		command[1] = "-cp";
		command[2] = classPath;
		System.arraycopy(args, 0, command, 3, args.length);
		File log = File.createTempFile("run", ".log");
		log.deleteOnExit();
		ProcessBuilder builder = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).redirectOutput(log);
		env.accept(builder.environment());
		Process process = builder.start();
		if (zeroExit) {
			process.waitFor(60, TimeUnit.SECONDS);
			assertEquals(0, process.exitValue());
		} else
			assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		return new String(Files.readAllBytes(log.toPath()));
	}
}
