package com.sample.call;

import com.renmeno.proobject.engine.servicemanager.ServiceManager;
import com.renmeno.proobject.engine.waitobject.WaitObject;
import com.sample.greet.GreetingIn;
import com.sample.greet.GreetingOut;

/**
 * Starts Greeting with an acall and collects its output from the wait object.
 */
public class AcallGreeting {

	public GreetingOut service(GreetingIn in) throws Throwable {
		WaitObject waitObject = ServiceManager.acall("SampleApp.SampleSG.Greeting", in);
		GreetingOut out = new GreetingOut();
		out.setMessage(((GreetingOut) waitObject.get()).getMessage() + " (acalled)");
		return out;
	}
}
