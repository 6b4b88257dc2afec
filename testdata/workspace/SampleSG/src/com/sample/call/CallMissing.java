package com.sample.call;

import com.renmeno.proobject.engine.exception.service.callfail.ServiceCallFailedException;
import com.renmeno.proobject.engine.servicemanager.ServiceManager;
import com.sample.greet.GreetingIn;
import com.sample.greet.GreetingOut;

/**
 * Calls a service the group does not have and returns the failure it gets.
 */
public class CallMissing {

	public GreetingOut service(GreetingIn in) throws Exception {
		GreetingOut out = new GreetingOut();
		try {
			ServiceManager.call("SampleApp.SampleSG.Missing", in);
			out.setMessage("called");
		} catch (ServiceCallFailedException e) {
			out.setMessage(e.getClass().getSimpleName() + ": " + e.getMessage());
		}
		return out;
	}
}
