// Stand-in for the IDE flow editor's variable of a primitive type, shown in the assign dialog,
// with the dialog context whose mappings may fill it.
package com.alveria.proobject.studio.flow.bizboject.dialog.model;

import java.util.List;

public class PrimitiveVariable {

	/** The assign dialog's state: its mappings. */
	public interface Context {
		List<AssignFromToModel> getAssignFromToModel();
	}

	private final String variableName;
	private final Context context;

	public PrimitiveVariable(String variableName, Context context) {
		this.variableName = variableName;
		this.context = context;
	}

	public String getVariableName() {
		return variableName;
	}

	public Context getContext() {
		return context;
	}
}
