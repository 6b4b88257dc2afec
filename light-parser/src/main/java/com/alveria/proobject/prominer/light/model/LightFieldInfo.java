package com.alveria.proobject.prominer.light.model;

/**
 * One field of a DTO, filled by LightVisitor.
 */
public class LightFieldInfo {
	
	/**
	 *  Field name
	 */
	private String name;
	/**
	 *  Qualified type name, or the element type when the field is a list
	 */
	private String type;
	/**
	 *  Determine whether field is DTO or not
	 */
	private boolean isDto = false;
	/**
	 *  Determine whether field is list or not
	 */
	private boolean isList = false;
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getType() {
		return type;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public boolean isDto() {
		return isDto;
	}
	
	public void setDto(boolean isDto) {
		this.isDto = isDto;
	}
	
	public boolean isList() {
		return isList;
	}
	
	public void setList(boolean isList) {
		this.isList = isList;
	}
	
	/**
	 *  Override toString()
	 */
	@Override
	public String toString() {
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("name : ").append(name);
		strBuilder.append(", ");
		strBuilder.append("type : ").append(type);
		strBuilder.append(", ");
		strBuilder.append("isDto : ").append(isDto);
		strBuilder.append(", ");
		strBuilder.append("isList : ").append(isList);
		
		return strBuilder.toString();
	}
}
