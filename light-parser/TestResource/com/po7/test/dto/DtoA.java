/*
 * Data object subclass holding a single private String field, code.
 */
package com.po7.test.dto;

public class DtoA extends DataObject {
	private String code;
}
