/*
 * Runs the sample's database test cases with LocalDebuggerMain in a JVM of its own, with the H2
 * jar on its class path and the DBIO config chosen by a system property, then opens the copy's H2
 * file database from this JVM to see which VISITOR rows the run left. The last test runs in this
 * JVM instead: it wires the studio data source provider and session container and listens to
 * ServiceLogger for the not-found message.
 */
package com.renmeno.proobject.studio.dataobject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alveria.proobject.tools.tester.SampleWorkspace;
import com.alveria.proobject.tools.tester.core.LocalDebuggerMain;
import com.alveria.proobject.tools.tester.util.TestCaseContext;
import com.renmeno.proobject.dataobject.datasource.DataSourceRepositoryProviderFactory;
import com.renmeno.proobject.dataobject.session.SessionContainer;
import com.renmeno.proobject.logger.application.ServiceLogger;
import com.renmeno.proobject.model.OperationTestType;
import com.renmeno.proobject.studio.resource.StudioServiceResourceManager;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The sample's database services run by LocalDebuggerMain (own JVM, README command) on a copy
 * of the sample, with its H2 file database and DBIO config; and the studio session container.
 */
public class DataSourceAndSessionTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Copied on the first run of a test and kept for its later runs, so those runs share one
	 * database; JUnit makes a new instance, and so a new copy, for each test.
	 */
	private File sg;

	private OperationTestType run(String testCase, String dbioConfig, boolean commit) throws Exception {
		if (sg == null)
			sg = SampleWorkspace.copyTo(tmp.getRoot());
		// The H2 jar is found where this JVM loaded its driver from, and it is handed to the child
		// by path.
		String h2 = new File(org.h2.Driver.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		// The -D option comes before the main class, so it becomes a system property of the child
		// JVM; the third argument of the main class is the commit flag.
		SampleWorkspace.java(sg, true, env -> {}, SampleWorkspace.classPath("bin", h2), "-DDBIO_CONFIG=" + dbioConfig,
				LocalDebuggerMain.class.getName(), sg.getPath(), testCase, String.valueOf(commit), "true", sg.getPath());
		return TestCaseContext.unmarshal(new File(sg, testCase));
	}

	private List<String> visitors() throws Exception {
		List<String> names = new ArrayList<String>();
		// Reads the file database in the copy's db folder after the child JVM has ended;
		// try-with-resources closes the result set and the connection.
		try (Connection connection = DriverManager.getConnection("jdbc:h2:" + sg.getPath() + "/db/sample", "sa", "sample");
				ResultSet rows = connection.createStatement().executeQuery("SELECT NAME FROM VISITOR")) {
			while (rows.next())
				names.add(rows.getString(1));
		}
		return names;
	}

	@Test
	public void commitFalseLeavesNoRowTrueKeepsIt() throws Exception {
		assertEquals("success", run("test/src/RegisterTest.testcase", "config/dbio_config.xml", false).getStatus());
		assertEquals(List.of(), visitors());
		// The second run uses the same copy, so Bob appears only because this run committed.
		assertEquals("success", run("test/src/RegisterTest.testcase", "config/dbio_config.xml", true).getStatus());
		assertEquals(List.of("Bob"), visitors());
	}

	@Test
	public void encryptedConfigConnectsLikePlain() throws Exception {
		assertEquals("success", run("test/src/RegisterTest.testcase", "config/dbio_config_encrypted.xml", true).getStatus());
		assertEquals(List.of("Bob"), visitors());
	}

	@Test
	public void systemContextValueReachesTheService() throws Exception {
		OperationTestType result = run("test/src/WelcomeTest.testcase", "config/dbio_config.xml", false);
		assertEquals("success", result.getStatus());
		assertEquals("Welcome, Alice!", result.getOutputTestData().get(0).getTestDataField().get(0).getValue());
	}

	@Test
	public void missingAliasIsNotFoundWithNullSession() {
		DataSourceRepositoryProviderFactory.setDataSourceProvider(new StudioDataSourceRepositoryProvider());
		StudioDataSourceRepository.addRepository(StudioServiceResourceManager.TEST_APPLICATION,
				"../testdata/workspace/SampleSG/config/dbio_config.xml");
		StudioSessionContainer.createSessionContainer();
		List<String> messages = new ArrayList<String>();
		// formatMessage fills in the record's parameters without the date and level line, so the
		// list holds the bare messages.
		Handler handler = new Handler() {
			@Override
			public void publish(LogRecord record) {
				messages.add(new SimpleFormatter().formatMessage(record));
			}
			@Override
			public void flush() {
			}
			@Override
			public void close() {
			}
		};
		ServiceLogger.getLogger().addHandler(handler);
		try {
			// An alias that is absent from the config gives a null session and a logged message,
			// not an exception.
			assertNull(SessionContainer.getInstance().getSession("missing"));
			assertTrue(messages.toString(), messages.contains("[SessionContainer] PairDataSource missing Not Found"));
		} finally {
			// Removed even when an assertion fails, so the handler does not keep collecting in
			// later tests.
			ServiceLogger.getLogger().removeHandler(handler);
		}
	}
}
