// Stand-in for the framework runtime's system context: the application's context objects by name.
package com.renmeno.proobject.model.context;

import java.util.LinkedHashMap;
import java.util.Map;

public class SystemContext implements Cloneable {

	private Map<String, ContextObject> contexts = new LinkedHashMap<String, ContextObject>();
	private boolean readOnly;

	public void addContext(String name, ContextObject context) {
		if (readOnly)
			throw new UnsupportedOperationException("read-only system context");
		contexts.put(name, context);
	}

	public ContextObject getContext(String name) {
		return contexts.get(name);
	}

	public void setReadOnly() {
		readOnly = true;
	}

	/**
	 * A writable copy holding the same context objects.
	 */
	@Override
	public Object clone() {
		SystemContext copy = new SystemContext();
		copy.contexts.putAll(contexts);
		return copy;
	}
}
