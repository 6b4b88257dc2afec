package com.sample.call;

import com.renmeno.proobject.engine.servicemanager.ServiceManager;
import com.sample.greet.GreetingIn;
import com.sample.greet.GreetingOut;

/**
 * Forwards its request to Greeting: the requester gets Greeting's output, not the one returned here.
 */
public class ForwardGreeting {

	public GreetingOut service(GreetingIn in) throws Exception {
		ServiceManager.forward("SampleApp.SampleSG.Greeting", in);
		GreetingOut out = new GreetingOut();
		out.setMessage("not forwarded");
		return out;
	}
}
