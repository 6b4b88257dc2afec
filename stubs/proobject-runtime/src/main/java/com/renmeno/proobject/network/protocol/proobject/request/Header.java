// Stand-in for the framework runtime's request header, a DTO; project headers extend it.
package com.renmeno.proobject.network.protocol.proobject.request;

import com.renmeno.promapper.engine.dto.record.common.FieldProperty;
import com.renmeno.proobject.model.dataobject.DataObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class Header extends DataObject {

	private static final long serialVersionUID = 1L;

	private String guid;
	private String userId;

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public Map<String, FieldProperty> getFieldPropertyMap() {
		Map<String, FieldProperty> map = new LinkedHashMap<String, FieldProperty>();
		map.put("guid", new FieldProperty(1, null, null));
		map.put("userId", new FieldProperty(1, null, null));
		return map;
	}
}
