/*
 * Greeting's input data object holds a greeting word, a nested Person and a tags array, and each
 * of them has an entry in the field property map.
 */
package com.sample.greet;

import com.renmeno.promapper.engine.dto.record.common.FieldProperty;
import com.renmeno.proobject.model.dataobject.DataObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class GreetingIn extends DataObject {

	private String greeting;
	private Person person;
	private String[] tags;

	public String getGreeting() {
		return greeting;
	}

	public void setGreeting(String greeting) {
		this.greeting = greeting;
	}

	public Person getPerson() {
		return person;
	}

	public void setPerson(Person person) {
		// Greeting reads in.getPerson().getName(), so a request without a person fails there with
		// a NullPointerException.
		this.person = person;
	}

	public String[] getTags() {
		return tags;
	}

	public void setTags(String[] tags) {
		this.tags = tags;
	}

	@Override
	public Map<String, FieldProperty> getFieldPropertyMap() {
		// A LinkedHashMap keeps the entries in the order they are put, here the fields'
		// declaration order.
		Map<String, FieldProperty> map = new LinkedHashMap<String, FieldProperty>();
		map.put("greeting", new FieldProperty(1, null, null));
		map.put("person", new FieldProperty(2, null, Person.class.getName()));
		map.put("tags", new FieldProperty(1, "5", null));
		return map;
	}
}
