package com.sample.greet;

import com.renmeno.proobject.dataobject.context.ContextDataObject;
import com.renmeno.proobject.engine.servicemanager.ServiceManager;

/**
 * The sample system context service: greets the person of its input with the word kept under
 * "greeting" in the application's system context "sample" (loaded from table SAMPLE_CONTEXT).
 */
public class Welcome {

	public GreetingOut service(Person in) {
		ContextDataObject context = (ContextDataObject) ServiceManager.getCurrentRequestContext().getSystemContext()
				.getContext("sample");
		GreetingOut out = new GreetingOut();
		out.setMessage(context.get("greeting") + ", " + in.getName() + "!");
		return out;
	}
}
