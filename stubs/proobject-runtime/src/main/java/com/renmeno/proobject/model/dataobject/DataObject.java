// Stand-in for the framework runtime's DTO base class: a DTO describes its fields by name.
package com.renmeno.proobject.model.dataobject;

import com.renmeno.promapper.engine.dto.record.common.FieldProperty;

import java.io.Serializable;
import java.util.Map;

public abstract class DataObject implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The fields in their order, each with its property; each field has a get and set method.
	 */
	public abstract Map<String, FieldProperty> getFieldPropertyMap();
}
