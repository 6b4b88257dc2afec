/*
 * Runs the sample Greeting service by its id through StudioServiceManager, inside a TestContext
 * that is opened before each test and closed after it, and checks the returned message.
 */
import static org.junit.Assert.assertEquals;

import com.alveria.proobject.tools.probuilder.tester.context.TestContext;
import com.renmeno.proobject.studio.servicemanager.StudioServiceManager;
import com.sample.greet.GreetingIn;
import com.sample.greet.GreetingOut;
import com.sample.greet.Person;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GreetingServiceTest {

	@Before
	public void init() throws Throwable {
		// no commit (close rolls back), no system context data source, no DBIO config
		TestContext.init(false, null, null);
	}

	@Test
	public void greets() throws Throwable {
		Person person = new Person();
		person.setName("Alice");
		GreetingIn in = new GreetingIn();
		in.setGreeting("Hello");
		in.setPerson(person);
		// Greeting builds greeting + ", " + name + "!", so "Hello" and "Alice" give "Hello,
		// Alice!".
		GreetingOut out = (GreetingOut) StudioServiceManager.execute("SampleApp.SampleSG.Greeting", in);
		assertEquals("Hello, Alice!", out.getMessage());
	}

	@After
	public void close() throws Exception {
		// As an @After method, this also runs when the test fails.
		TestContext.close();
	}
}
