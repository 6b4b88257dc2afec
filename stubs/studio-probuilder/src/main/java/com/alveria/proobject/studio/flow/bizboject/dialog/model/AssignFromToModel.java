// Stand-in for the IDE flow editor's assignment model: one "from expression to target path" mapping
// of a business object's assign dialog.
package com.alveria.proobject.studio.flow.bizboject.dialog.model;

public class AssignFromToModel {
	private final String fromExpression;
	private final String toExpression;

	public AssignFromToModel(String fromExpression, String toExpression) {
		this.fromExpression = fromExpression;
		this.toExpression = toExpression;
	}

	public String getFromExpression() {
		return fromExpression;
	}

	/** The target path, e.g. "in.user.id". */
	public String getToExpression() {
		return toExpression;
	}
}
