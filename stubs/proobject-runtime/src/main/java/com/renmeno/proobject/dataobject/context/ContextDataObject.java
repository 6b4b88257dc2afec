// Stand-in for the framework runtime's default context object: named values, read-only once loaded.
package com.renmeno.proobject.dataobject.context;

import com.renmeno.proobject.dataobject.MapDataObject;
import com.renmeno.proobject.model.context.ContextObject;

public class ContextDataObject extends MapDataObject implements ContextObject {

	private static final long serialVersionUID = 1L;

	private boolean readOnly;

	@Override
	public void set(String name, Object value) {
		if (readOnly)
			throw new UnsupportedOperationException("read-only context " + name);
		super.set(name, value);
	}

	public void setReadOnly() {
		readOnly = true;
	}
}
