// Stand-in for the framework runtime's description of one DTO field: type code, array marker and,
// for an included DTO (type 2), the referenced class.
package com.renmeno.promapper.engine.dto.record.common;

public class FieldProperty {

	private final int type;
	private final String array;
	private final String reference;
	private final String logicalName;
	private final int length;

	/**
	 * @param type type code, e.g. 1 String, 2 included DTO, 130 Integer, 131 Long, 133 Double
	 * @param array non-empty for an array field
	 * @param reference class name of an included DTO
	 */
	public FieldProperty(int type, String array, String reference) {
		this(type, array, reference, null, 0);
	}

	/**
	 * With the field's logical name and length as well.
	 */
	public FieldProperty(int type, String array, String reference, String logicalName, int length) {
		this.type = type;
		this.array = array;
		this.reference = reference;
		this.logicalName = logicalName;
		this.length = length;
	}

	public int getType() {
		return type;
	}

	public String getArray() {
		return array;
	}

	public String getReference() {
		return reference;
	}

	public String getLogicalName() {
		return logicalName;
	}

	public int getLength() {
		return length;
	}
}
