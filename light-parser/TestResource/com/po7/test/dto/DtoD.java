/*
 * Plain class, not a data object subclass, with one int field, size.
 */
package com.po7.test.dto;

public class DtoD {
	private int size;
}
