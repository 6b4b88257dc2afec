/*
 * Output data object of the sample services, with one message field described by a one-entry field
 * property map.
 */
package com.sample.greet;

import com.renmeno.promapper.engine.dto.record.common.FieldProperty;
import com.renmeno.proobject.model.dataobject.DataObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class GreetingOut extends DataObject {

	private String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public Map<String, FieldProperty> getFieldPropertyMap() {
		Map<String, FieldProperty> map = new LinkedHashMap<String, FieldProperty>();
		map.put("message", new FieldProperty(1, null, null));
		return map;
	}
}
