package com.sample.call;

import com.renmeno.proobject.engine.servicemanager.ServiceManager;
import com.sample.greet.GreetingIn;
import com.sample.greet.GreetingOut;

/**
 * Calls Greeting and waits for it; returns Greeting's message with its own part added.
 */
public class CallGreeting {

	public GreetingOut service(GreetingIn in) throws Exception {
		GreetingOut greeting = (GreetingOut) ServiceManager.call("SampleApp.SampleSG.Greeting", in);
		GreetingOut out = new GreetingOut();
		out.setMessage(greeting.getMessage() + " (called)");
		return out;
	}
}
