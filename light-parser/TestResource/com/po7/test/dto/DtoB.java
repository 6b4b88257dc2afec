/*
 * Data object subclass holding a single private long field, id.
 */
package com.po7.test.dto;

public class DtoB extends DataObject {
	private long id;
}
