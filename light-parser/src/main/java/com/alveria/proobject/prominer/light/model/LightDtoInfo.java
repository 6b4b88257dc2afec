/*
 * Holds what one parse records about a type: whether it has a parent, the parent's name, its own
 * name, and its fields in the order they were added. The visitor fills it through the setters and
 * addField, and the requestor hands it back to the parser's caller.
 */
package com.alveria.proobject.prominer.light.model;

import java.util.ArrayList;

public class LightDtoInfo {
	
	/**
	 *  Determine whether DTO has parent' DTO or not
	 */
	private boolean hasParentDO = false;
	/**
	 *  ParentDO'S package path and name
	 */
	private String parentQName;
	/**
	 *  DTO'S name
	 */
	private String selfQName;
	/**
	 *  DTO's field list
	 */
	private ArrayList<LightFieldInfo> fieldList = new ArrayList<>();;
	
	public boolean isHasParentDO() {
		return hasParentDO;
	}
	
	public void setHasParentDO(boolean hasParentDO) {
		this.hasParentDO = hasParentDO;
	}
	
	public String getParentQName() {
		return parentQName;
	}
	
	public void setParentQName(String parentQName) {
		this.parentQName = parentQName;
	}
	
	public String getSelfQName() {
		return selfQName;
	}
	
	public void setSelfQName(String selfQName) {
		this.selfQName = selfQName;
	}
	
	/**
	 * Returns the live list rather than a copy, so changes made by a caller show up in this
	 * object.
	 */
	public ArrayList<LightFieldInfo> getFieldList() {
		return fieldList;
	}

	/**
	 * Appends in call order and keeps duplicates.
	 */
	public void addField(LightFieldInfo lightFieldInfo) {
		fieldList.add(lightFieldInfo);
	}

	
	/**
	 *  Override toString()
	 */
	@Override
	public String toString() {
		// With no parent and no fields, the result reads "hasParentDO : false, parentQName : null,
		// selfQName : X, fieldList : []".
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("hasParentDO : ").append(hasParentDO);
		strBuilder.append(", ");
		strBuilder.append("parentQName : ").append(parentQName);
		strBuilder.append(", ");
		strBuilder.append("selfQName : ").append(selfQName);
		strBuilder.append(", ");
		strBuilder.append("fieldList : ").append(fieldList.toString());
		
		return strBuilder.toString();
	}
	
	
}
