// Stand-in for the framework runtime's DTO whose fields are map entries.
package com.renmeno.proobject.dataobject;

import com.renmeno.promapper.engine.dto.record.common.FieldProperty;
import com.renmeno.proobject.model.dataobject.DataObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapDataObject extends DataObject {

	private static final long serialVersionUID = 1L;

	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public Object get(String name) {
		return values.get(name);
	}

	public void set(String name, Object value) {
		values.put(name, value);
	}

	/**
	 * One String field for each entry set so far.
	 */
	@Override
	public Map<String, FieldProperty> getFieldPropertyMap() {
		Map<String, FieldProperty> map = new LinkedHashMap<String, FieldProperty>();
		for (String name : values.keySet())
			map.put(name, new FieldProperty(1, null, null));
		return map;
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
