package com.sample.greet;

/**
 * The sample service: greets the person of its input with the input's greeting word.
 */
public class Greeting {

	public GreetingOut service(GreetingIn in) {
		GreetingOut out = new GreetingOut();
		out.setMessage(in.getGreeting() + ", " + in.getPerson().getName() + "!");
		return out;
	}
}
