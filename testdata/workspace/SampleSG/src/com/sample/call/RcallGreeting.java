package com.sample.call;

import com.renmeno.proobject.engine.servicemanager.ServiceManager;
import com.sample.greet.GreetingIn;
import com.sample.greet.GreetingOut;

/**
 * Rcalls Greeting and ends; the request resumes in next with Greeting's output (in error when
 * Greeting failed).
 */
public class RcallGreeting {

	public GreetingOut service(GreetingIn in) throws Exception {
		ServiceManager.rcall("SampleApp.SampleSG.Greeting", in, "next", "error");
		return null;
	}

	public GreetingOut next(GreetingOut greeting) {
		GreetingOut out = new GreetingOut();
		out.setMessage(greeting.getMessage() + " (resumed in next)");
		return out;
	}

	public GreetingOut error(Throwable cause) {
		GreetingOut out = new GreetingOut();
		out.setMessage("Greeting failed: " + cause.getMessage());
		return out;
	}
}
