// Stand-in for the framework runtime's flow resource model: the list of assign modules.
package com.renmeno.proobject.resource.flow;

import java.util.ArrayList;
import java.util.List;

public class AssignModulesType {
	private List<Object> assignModule;

	public List<Object> getAssignModule() {
		if (assignModule == null) {
			assignModule = new ArrayList<Object>();
		}
		return assignModule;
	}
}
