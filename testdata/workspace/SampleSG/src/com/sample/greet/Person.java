/*
 * Data object for a person with a name and an age, listed in the field property map in declaration
 * order. It is Greeting's nested input and the whole input of Register and Welcome.
 */
package com.sample.greet;

import com.renmeno.promapper.engine.dto.record.common.FieldProperty;
import com.renmeno.proobject.model.dataobject.DataObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class Person extends DataObject {

	private String name;
	/**
	 * An Integer rather than an int, so the age can be left unset as null.
	 */
	private Integer age;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getAge() {
		return age;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	@Override
	public Map<String, FieldProperty> getFieldPropertyMap() {
		Map<String, FieldProperty> map = new LinkedHashMap<String, FieldProperty>();
		map.put("name", new FieldProperty(1, null, null));
		map.put("age", new FieldProperty(130, null, null));
		return map;
	}
}
