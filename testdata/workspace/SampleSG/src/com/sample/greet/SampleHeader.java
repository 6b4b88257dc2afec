/*
 * Request header of the sample project: Header with two more string fields, the target application
 * name and the target service name. Its field property map reuses the one from Header and adds
 * entries for these two fields.
 */
package com.sample.greet;

import com.renmeno.promapper.engine.dto.record.common.FieldProperty;
import com.renmeno.proobject.network.protocol.proobject.request.Header;

import java.util.Map;

/**
 * The project's request header (named in .settings/com.alveria.proobject.studio.core.base.prefs),
 * described for the editor by meta/com/sample/greet/SampleHeader.dto.
 */
public class SampleHeader extends Header {

	private static final long serialVersionUID = 1L;

	private String targetAppName;
	private String targetSvcName;

	public String getTargetAppName() {
		return targetAppName;
	}

	public void setTargetAppName(String targetAppName) {
		this.targetAppName = targetAppName;
	}

	public String getTargetSvcName() {
		return targetSvcName;
	}

	public void setTargetSvcName(String targetSvcName) {
		this.targetSvcName = targetSvcName;
	}

	@Override
	public Map<String, FieldProperty> getFieldPropertyMap() {
		// Starting from super's map rather than a new one keeps Header's own entries; a fresh map
		// built here would drop them.
		Map<String, FieldProperty> map = super.getFieldPropertyMap();
		map.put("targetAppName", new FieldProperty(1, null, null));
		map.put("targetSvcName", new FieldProperty(1, null, null));
		return map;
	}
}
