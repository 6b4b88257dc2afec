package com.sample.call;

import com.renmeno.proobject.engine.servicemanager.ServiceManager;
import com.sample.greet.GreetingIn;
import com.sample.greet.GreetingOut;

/**
 * Tries a rendezvous and a deferred call, which a local run does not offer, and returns both
 * refusals.
 */
public class CallUnsupported {

	public GreetingOut service(GreetingIn in) {
		StringBuilder message = new StringBuilder();
		try {
			ServiceManager.rendezvous("SampleApp.SampleSG.Greeting", "key");
		} catch (RuntimeException e) {
			message.append(e.getMessage());
		}
		try {
			ServiceManager.deferred("SampleApp.SampleSG.Greeting", in);
		} catch (RuntimeException e) {
			message.append(" / ").append(e.getMessage());
		}
		GreetingOut out = new GreetingOut();
		out.setMessage(message.toString());
		return out;
	}
}
